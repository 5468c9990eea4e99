/*
 * Connects a HomeLeagueHolder to its row layout: the constructor finds the league name, two
 * LeagueEventView rows, their dividers and the view-all button by resource id and stores them in
 * the holder's fields, and unbind clears them again. Construction must come first, and unbind can
 * run only once for each binding.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.view.LeagueEventView;

public class HomeLeagueHolder_ViewBinding implements Unbinder {
  private HomeLeagueHolder target;

  public HomeLeagueHolder_ViewBinding(HomeLeagueHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view is of another type, and the
    // quoted field description names the field in the error.
    target.mLeagueName = Utils.findRequiredViewAsType(source, R.id.home_top_events_name, "field 'mLeagueName'", TextView.class);
    target.mTopEventOne = Utils.findRequiredViewAsType(source, R.id.home_top_events_top_event_one, "field 'mTopEventOne'", LeagueEventView.class);
    // Dividers are kept as plain View, so the lookup checks only that the view exists, not its
    // type.
    target.mDividerOne = Utils.findRequiredView(source, R.id.home_top_events_top_event_one_divider, "field 'mDividerOne'");
    target.mTopEventTwo = Utils.findRequiredViewAsType(source, R.id.home_top_events_top_event_two, "field 'mTopEventTwo'", LeagueEventView.class);
    target.mDividerTwo = Utils.findRequiredView(source, R.id.home_top_events_top_event_two_divider, "field 'mDividerTwo'");
    target.mViewAll = Utils.findRequiredViewAsType(source, R.id.home_top_events_view_all, "field 'mViewAll'", Button.class);
  }

  @Override
  public void unbind() {
    HomeLeagueHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeagueName = null;
    target.mTopEventOne = null;
    target.mDividerOne = null;
    target.mTopEventTwo = null;
    target.mDividerTwo = null;
    target.mViewAll = null;
  }
}
