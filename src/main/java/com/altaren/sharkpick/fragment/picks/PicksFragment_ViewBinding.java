/*
 * Binds the picks list RecyclerView from an inflated view onto a PicksFragment and clears that
 * field again on unbind, so the fragment holds the view only between construction and unbind.
 */
package com.altaren.sharkpick.fragment.picks;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class PicksFragment_ViewBinding implements Unbinder {
  private PicksFragment target;

  @UiThread
  public PicksFragment_ViewBinding(PicksFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.picks_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PicksFragment target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
