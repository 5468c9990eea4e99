/*
 * Connects FeedFragment's three view fields to the views in its inflated layout, and clears them
 * again. The constructor fills the fields by resource id, and unbind() nulls them; unbind() may
 * run only once per binding.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.feed_empty_text, "field 'mEmptyText'", TextView.class);
    target.mTopCards = Utils.findRequiredViewAsType(source, R.id.feed_top_cards_recycler, "field 'mTopCards'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind() fails here, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyText = null;
    target.mTopCards = null;
  }
}
