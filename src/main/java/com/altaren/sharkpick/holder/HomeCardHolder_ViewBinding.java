/*
 * Connects HomeCardHolder's four view fields to the views inside an item layout. The constructor
 * finds each one by id and casts it to the field's type. unbind hands the references back by
 * clearing them.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class HomeCardHolder_ViewBinding implements Unbinder {
  private HomeCardHolder target;

  public HomeCardHolder_ViewBinding(HomeCardHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or has another type; the quoted field name
    // identifies which binding failed.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.shark_home_top_card_title, "field 'mTitle'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.shark_home_top_card_card, "field 'mCardView'", CardView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.shark_home_top_card_icon, "field 'mIcon'", ImageView.class);
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.shark_home_top_card_frame, "field 'mFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeCardHolder target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCardView = null;
    target.mIcon = null;
    target.mFrame = null;
  }
}
