/*
 * Sets and clears the RecyclerView and empty-text fields of MyBetsListFragment. The constructor
 * finds both views in the given view by id and checks their types, and unbind nulls both fields
 * and drops the target.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class MyBetsListFragment_ViewBinding implements Unbinder {
  private MyBetsListFragment target;

  @UiThread
  public MyBetsListFragment_ViewBinding(MyBetsListFragment target, View source) {
    this.target = target;

    // Fails if the recycler id is missing from the view tree or the view found is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_bets_fragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.my_bets_fragment_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBetsListFragment target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyText = null;
  }
}
