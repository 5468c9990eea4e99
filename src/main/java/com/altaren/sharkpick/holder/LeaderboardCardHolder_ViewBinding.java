/*
 * Connects LeaderboardCardHolder's five view fields to the views in its card layout by id and
 * type. unbind clears them and releases the holder, and may be called only once.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class LeaderboardCardHolder_ViewBinding implements Unbinder {
  private LeaderboardCardHolder target;

  public LeaderboardCardHolder_ViewBinding(LeaderboardCardHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or has another type, and the quoted field name
    // identifies which one failed.
    target.mName = Utils.findRequiredViewAsType(source, R.id.leader_card_name, "field 'mName'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.leader_card_amount, "field 'mAmount'", TextView.class);
    target.mMedal = Utils.findRequiredViewAsType(source, R.id.leader_card_medal, "field 'mMedal'", ImageView.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.leader_card_image, "field 'mUserImage'", ImageView.class);
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.leader_card_container, "field 'mCardContainer'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    LeaderboardCardHolder target = this.target;
    // The first unbind nulls target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mAmount = null;
    target.mMedal = null;
    target.mUserImage = null;
    target.mCardContainer = null;
  }
}
