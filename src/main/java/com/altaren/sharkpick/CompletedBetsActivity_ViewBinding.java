/*
 * Binds CompletedBetsActivity's toolbar and pager fields to the views with matching ids under a
 * root view, by default the window's decor view. Each lookup throws if the id is missing or the
 * view's type doesn't match. unbind clears both fields and may be called only once.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompletedBetsActivity_ViewBinding implements Unbinder {
  private CompletedBetsActivity target;

  @UiThread
  public CompletedBetsActivity_ViewBinding(CompletedBetsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletedBetsActivity_ViewBinding(CompletedBetsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.completed_bets_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.completed_bets_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedBetsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
  }
}
