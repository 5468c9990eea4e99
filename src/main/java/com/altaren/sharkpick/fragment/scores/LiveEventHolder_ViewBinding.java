/*
 * Assigns LiveEventHolder's nine annotated view fields from a row layout and clears them on
 * unbind. Each lookup throws an IllegalStateException naming the field when the id is missing. The
 * typed lookups also throw when the view has a different class. mSelectableLayout uses the untyped
 * lookup, so any View is accepted there.
 */
package com.altaren.sharkpick.fragment.scores;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LiveEventHolder_ViewBinding implements Unbinder {
  private LiveEventHolder target;

  public LiveEventHolder_ViewBinding(LiveEventHolder target, View source) {
    this.target = target;

    target.mQuarterOfPlay = Utils.findRequiredViewAsType(source, R.id.live_event_quarter_of_play, "field 'mQuarterOfPlay'", TextView.class);
    target.mHomeTeamName = Utils.findRequiredViewAsType(source, R.id.live_event_home_team_name, "field 'mHomeTeamName'", TextView.class);
    target.mHomeTeamSpread = Utils.findRequiredViewAsType(source, R.id.live_event_home_team_spread, "field 'mHomeTeamSpread'", TextView.class);
    target.mAwayTeamName = Utils.findRequiredViewAsType(source, R.id.live_event_away_team_name, "field 'mAwayTeamName'", TextView.class);
    target.mAwayTeamSpread = Utils.findRequiredViewAsType(source, R.id.live_event_away_team_spread, "field 'mAwayTeamSpread'", TextView.class);
    target.mHomeTeamScore = Utils.findRequiredViewAsType(source, R.id.live_event_home_team_score, "field 'mHomeTeamScore'", TextView.class);
    target.mAwayTeamScore = Utils.findRequiredViewAsType(source, R.id.live_event_away_team_score, "field 'mAwayTeamScore'", TextView.class);
    target.mSelectableLayout = Utils.findRequiredView(source, R.id.live_event_selectable_layout, "field 'mSelectableLayout'");
    target.mChatButton = Utils.findRequiredViewAsType(source, R.id.live_event_chat_button, "field 'mChatButton'", Button.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind fails at the null check. Afterwards
    // the holder's view fields are null.
    LiveEventHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuarterOfPlay = null;
    target.mHomeTeamName = null;
    target.mHomeTeamSpread = null;
    target.mAwayTeamName = null;
    target.mAwayTeamSpread = null;
    target.mHomeTeamScore = null;
    target.mAwayTeamScore = null;
    target.mSelectableLayout = null;
    target.mChatButton = null;
  }
}
