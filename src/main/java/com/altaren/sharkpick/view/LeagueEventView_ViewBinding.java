/*
 * Fills and clears the five view fields of a league event view, looking up each id under a source
 * view and failing if one is absent or of the wrong type.
 */
package com.altaren.sharkpick.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeagueEventView_ViewBinding implements Unbinder {
  private LeagueEventView target;

  @UiThread
  public LeagueEventView_ViewBinding(LeagueEventView target) {
    // The target view itself is the source searched for the ids.
    this(target, target);
  }

  @UiThread
  public LeagueEventView_ViewBinding(LeagueEventView target, View source) {
    this.target = target;

    // The root is kept as a plain View, so no type check is made for it.
    target.mRoot = Utils.findRequiredView(source, R.id.league_event_root, "field 'mRoot'");
    target.mAwayName = Utils.findRequiredViewAsType(source, R.id.league_event_away_team_name, "field 'mAwayName'", TextView.class);
    target.mHomeName = Utils.findRequiredViewAsType(source, R.id.league_event_home_team_name, "field 'mHomeName'", TextView.class);
    target.mEventDate = Utils.findRequiredViewAsType(source, R.id.league_event_date, "field 'mEventDate'", TextView.class);
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.league_event_time, "field 'mEventTime'", TextView.class);
  }

  @Override
  public void unbind() {
    LeagueEventView target = this.target;
    // Bindings can be cleared only once, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mAwayName = null;
    target.mHomeName = null;
    target.mEventDate = null;
    target.mEventTime = null;
  }
}
