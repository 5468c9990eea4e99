/*
 * Assigns and clears the four text view fields of a stats card, each looked up by id under a
 * source view and required to exist as a TextView.
 */
package com.altaren.sharkpick.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class StatsView_ViewBinding implements Unbinder {
  private StatsView target;

  @UiThread
  public StatsView_ViewBinding(StatsView target) {
    // Uses the card itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public StatsView_ViewBinding(StatsView target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing from the inflated layout.
    target.mStraightRecord = Utils.findRequiredViewAsType(source, R.id.stats_card_straight_record, "field 'mStraightRecord'", TextView.class);
    target.mParlayRecord = Utils.findRequiredViewAsType(source, R.id.stats_card_parlay_record, "field 'mParlayRecord'", TextView.class);
    target.mProfit = Utils.findRequiredViewAsType(source, R.id.stats_card_profit, "field 'mProfit'", TextView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.stats_card_label, "field 'mLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    StatsView target = this.target;
    // Only the first unbind succeeds, and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStraightRecord = null;
    target.mParlayRecord = null;
    target.mProfit = null;
    target.mLabel = null;
  }
}
