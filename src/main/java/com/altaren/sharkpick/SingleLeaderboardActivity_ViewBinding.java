/*
 * Connects a SingleLeaderboardActivity to its toolbar and recycler by id, searching the window's
 * decor view by default. A missing id or wrong view type throws when the binding is built. unbind
 * clears both fields and the held target, and a second call throws IllegalStateException.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleLeaderboardActivity_ViewBinding implements Unbinder {
  private SingleLeaderboardActivity target;

  public SingleLeaderboardActivity_ViewBinding(SingleLeaderboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleLeaderboardActivity_ViewBinding(SingleLeaderboardActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.single_leaderboard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.single_leaderboard_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SingleLeaderboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecycler = null;
  }
}
