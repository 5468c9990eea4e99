package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

/**
 * Connects a UserSubscriptionsFragment's list and empty-text views to the views found under a
 * source view, and clears them again. The constructor assigns both fields, and unbind nulls them
 * and forgets the target.
 */
public class UserSubscriptionsFragment_ViewBinding implements Unbinder {
  private UserSubscriptionsFragment target;

  public UserSubscriptionsFragment_ViewBinding(UserSubscriptionsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_subscriptions_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.user_subscriptions_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSubscriptionsFragment target = this.target;
    // A binding clears only once. A repeated unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyText = null;
  }
}
