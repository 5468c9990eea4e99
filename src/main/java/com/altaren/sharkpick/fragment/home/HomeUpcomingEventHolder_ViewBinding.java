/*
 * Attaches the seven HomeUpcomingEventHolder view fields to the views with matching ids in the
 * row, and unbind returns each one to null. Every lookup is required and typed, so a missing id or
 * a view of another type makes construction throw, with the quoted field description naming the
 * field in the error.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class HomeUpcomingEventHolder_ViewBinding implements Unbinder {
  private HomeUpcomingEventHolder target;

  public HomeUpcomingEventHolder_ViewBinding(HomeUpcomingEventHolder target, View source) {
    this.target = target;

    target.mEventLeague = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_league, "field 'mEventLeague'", TextView.class);
    // The root card must be a CardView, since the holder attaches the row's click listener to it.
    target.mRootCard = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_card, "field 'mRootCard'", CardView.class);
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_time, "field 'mEventTime'", TextView.class);
    target.mEventHomeLine = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_home_line, "field 'mEventHomeLine'", TextView.class);
    target.mEventHomeName = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_home_team, "field 'mEventHomeName'", TextView.class);
    target.mEventAwayLine = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_away_line, "field 'mEventAwayLine'", TextView.class);
    target.mEventAwayName = Utils.findRequiredViewAsType(source, R.id.home_upcoming_event_away_team, "field 'mEventAwayName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeUpcomingEventHolder target = this.target;
    // A repeat unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventLeague = null;
    target.mRootCard = null;
    target.mEventTime = null;
    target.mEventHomeLine = null;
    target.mEventHomeName = null;
    target.mEventAwayLine = null;
    target.mEventAwayName = null;
  }
}
