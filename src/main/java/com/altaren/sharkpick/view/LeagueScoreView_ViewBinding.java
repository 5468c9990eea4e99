/*
 * Sets and clears the recycler and title fields of a league score view, each found by id under a
 * source view and required to exist with the expected type.
 */
package com.altaren.sharkpick.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeagueScoreView_ViewBinding implements Unbinder {
  private LeagueScoreView target;

  @UiThread
  public LeagueScoreView_ViewBinding(LeagueScoreView target) {
    // Searches the target view itself.
    this(target, target);
  }

  @UiThread
  public LeagueScoreView_ViewBinding(LeagueScoreView target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.view_league_scores_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.view_league_scores_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LeagueScoreView target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields, so the view must be bound again before they are used.
    target.mRecycler = null;
    target.mTitle = null;
  }
}
