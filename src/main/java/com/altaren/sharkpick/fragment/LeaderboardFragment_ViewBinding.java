/*
 * Connects LeaderboardFragment's single list field to the view in its layout, and clears it again.
 * The constructor fills the field, and unbind() nulls it once.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeaderboardFragment_ViewBinding implements Unbinder {
  private LeaderboardFragment target;

  @UiThread
  public LeaderboardFragment_ViewBinding(LeaderboardFragment target, View source) {
    this.target = target;

    // Throws if the layout has no leaders_list view or that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leaders_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeaderboardFragment target = this.target;
    // Guards against a second unbind(): the first call nulls the target, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
