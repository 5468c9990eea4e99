/*
 * Connects a WheelFeedItemHolder to its four row views by id, failing on a missing or mistyped
 * view, and unbind nulls those fields again.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class WheelFeedItemHolder_ViewBinding implements Unbinder {
  private WheelFeedItemHolder target;

  public WheelFeedItemHolder_ViewBinding(WheelFeedItemHolder target, View source) {
    this.target = target;

    target.mFeedItemDescription = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_description, "field 'mFeedItemDescription'", TextView.class);
    target.mWhen = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_time, "field 'mWhen'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_amount, "field 'mAmount'", TextView.class);
    // The amount background must be a MaterialCardView, because the holder sets its card
    // background color.
    target.mAmountBackground = Utils.findRequiredViewAsType(source, R.id.wheel_feed_item_amount_bg, "field 'mAmountBackground'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    WheelFeedItemHolder target = this.target;
    // target is cleared before the fields, so calling unbind twice throws here instead of clearing
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedItemDescription = null;
    target.mWhen = null;
    target.mAmount = null;
    target.mAmountBackground = null;
  }
}
