/*
 * Assigns and clears the view fields of a leaderboard view. The constructors look up each required
 * id under a source view and store it, and unbind nulls those fields once.
 */
package com.altaren.sharkpick.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeaderboardView_ViewBinding implements Unbinder {
  private LeaderboardView target;

  @UiThread
  public LeaderboardView_ViewBinding(LeaderboardView target) {
    // With no separate source, the view itself is searched for the ids.
    this(target, target);
  }

  @UiThread
  public LeaderboardView_ViewBinding(LeaderboardView target, View source) {
    this.target = target;

    // The quoted field name only feeds the error raised when the id is missing or has the wrong
    // type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.leaderboard_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.leaderboard_label, "field 'mLabel'", TextView.class);
    target.mFullBoardButton = Utils.findRequiredViewAsType(source, R.id.leaderboard_full_board, "field 'mFullBoardButton'", Button.class);
  }

  @Override
  public void unbind() {
    LeaderboardView target = this.target;
    // A second unbind fails here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mLabel = null;
    target.mFullBoardButton = null;
  }
}
