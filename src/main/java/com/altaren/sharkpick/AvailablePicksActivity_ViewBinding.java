/*
 * Connects AvailablePicksActivity's toolbar, list and empty-message fields to the views in its
 * layout, and nulls them on unbind. It must therefore run after setContentView.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AvailablePicksActivity_ViewBinding implements Unbinder {
  private AvailablePicksActivity target;

  @UiThread
  public AvailablePicksActivity_ViewBinding(AvailablePicksActivity target) {
    // Searches from the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvailablePicksActivity_ViewBinding(AvailablePicksActivity target, View source) {
    this.target = target;

    // Each required view must exist with the expected type, or binding throws naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.available_picks_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.available_picks_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.available_picks_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailablePicksActivity target = this.target;
    // Throws if called twice; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyText = null;
  }
}
