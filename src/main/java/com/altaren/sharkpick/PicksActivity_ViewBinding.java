/*
 * Looks up the picks screen's toolbar, ad view, and two three-element view lists in a source view
 * and writes them into the given PicksActivity's fields, then clears those fields again on unbind.
 * It has no click handlers, so unbinding only drops view references.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class PicksActivity_ViewBinding implements Unbinder {
  private PicksActivity target;

  public PicksActivity_ViewBinding(PicksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicksActivity_ViewBinding(PicksActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.picks_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAd = Utils.findRequiredViewAsType(source, R.id.picks_ad, "field 'mAd'", AdView.class);
    // Each lookup is required and throws if the id is missing, so the filtered list always holds
    // three recyclers in this order; PicksActivity relies on that by addressing them as indices 0,
    // 1 and 2.
    target.mRecyclers = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.picks_top_25_today_tomorrow_all, "field 'mRecyclers'", RecyclerView.class), 
        Utils.findRequiredViewAsType(source, R.id.picks_top_25_today_tomorrow_following, "field 'mRecyclers'", RecyclerView.class), 
        Utils.findRequiredViewAsType(source, R.id.picks_top_25_biggest_risks, "field 'mRecyclers'", RecyclerView.class));
    // The empty-state views follow the same order as the recyclers, so index i here belongs to
    // recycler i.
    target.mEmptyViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.picks_top_25_today_tomorrow_all_empty, "field 'mEmptyViews'"), 
        Utils.findRequiredView(source, R.id.picks_top_25_today_tomorrow_following_empty, "field 'mEmptyViews'"), 
        Utils.findRequiredView(source, R.id.picks_top_25_biggest_risks_empty, "field 'mEmptyViews'"));
  }

  @Override
  public void unbind() {
    PicksActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAd = null;
    target.mRecyclers = null;
    target.mEmptyViews = null;
  }
}
