/*
 * Fills the fragment's recycler and empty-text fields from the inflated layout when
 * ButterKnife.bind runs, and nulls them on unbind. Each lookup throws if the layout lacks the id
 * or the view is of another type, so fragment_available_picks must define both ids.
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

public class AvailablePicksFragment_ViewBinding implements Unbinder {
  private AvailablePicksFragment target;

  @UiThread
  public AvailablePicksFragment_ViewBinding(AvailablePicksFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.available_picks_fragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.available_picks_fragment_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailablePicksFragment target = this.target;
    // Unbinding works once: the target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyText = null;
  }
}
