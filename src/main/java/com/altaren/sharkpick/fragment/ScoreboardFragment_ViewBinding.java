/*
 * Connects a ScoreboardFragment's text fields and root view to the views found under a source
 * view, and clears them again on request. The constructor looks up each id inside source and
 * stores the result in the matching field of target; unbind sets those fields back to null and
 * forgets the target. A binding can be cleared only once, because a second unbind finds no target
 * and throws IllegalStateException.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class ScoreboardFragment_ViewBinding implements Unbinder {
  private ScoreboardFragment target;

  public ScoreboardFragment_ViewBinding(ScoreboardFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes it throw, and the
    // quoted field name appears in that error.
    target.mAwayTeamName = Utils.findRequiredViewAsType(source, R.id.scoreboard_away_team_name, "field 'mAwayTeamName'", TextView.class);
    target.mHomeTeamName = Utils.findRequiredViewAsType(source, R.id.scoreboard_home_team_name, "field 'mHomeTeamName'", TextView.class);
    target.mAwayTeamScore = Utils.findRequiredViewAsType(source, R.id.scoreboard_away_team_score, "field 'mAwayTeamScore'", TextView.class);
    target.mHomeTeamScore = Utils.findRequiredViewAsType(source, R.id.scoreboard_home_team_score, "field 'mHomeTeamScore'", TextView.class);
    target.mQuarter = Utils.findRequiredViewAsType(source, R.id.scoreboard_quarter, "field 'mQuarter'", TextView.class);
    target.mLeague = Utils.findRequiredViewAsType(source, R.id.scoreboard_league, "field 'mLeague'", TextView.class);
    target.mRoot = Utils.findRequiredView(source, R.id.scoreboard_container, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    ScoreboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAwayTeamName = null;
    target.mHomeTeamName = null;
    target.mAwayTeamScore = null;
    target.mHomeTeamScore = null;
    target.mQuarter = null;
    target.mLeague = null;
    target.mRoot = null;
  }
}
