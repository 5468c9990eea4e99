/*
 * Fills the three LeaderboardView fields of a LeaderboardsActivity by looking up their ids under a
 * root view, and sets them back to null on unbind.
 */
package com.altaren.sharkpick;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.view.LeaderboardView;

public class LeaderboardsActivity_ViewBinding implements Unbinder {
  private LeaderboardsActivity target;

  public LeaderboardsActivity_ViewBinding(LeaderboardsActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardsActivity_ViewBinding(LeaderboardsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not a
    // LeaderboardView.
    target.mThisMonthProfit = Utils.findRequiredViewAsType(source, R.id.leaderboards_this_month_profit, "field 'mThisMonthProfit'", LeaderboardView.class);
    target.mLastMonthProfit = Utils.findRequiredViewAsType(source, R.id.leaderboards_last_month_profit, "field 'mLastMonthProfit'", LeaderboardView.class);
    target.mAllTimeProfit = Utils.findRequiredViewAsType(source, R.id.leaderboards_all_time_profit, "field 'mAllTimeProfit'", LeaderboardView.class);
  }

  @Override
  public void unbind() {
    LeaderboardsActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mThisMonthProfit = null;
      target.mLastMonthProfit = null;
      target.mAllTimeProfit = null;
    }
  }
}
