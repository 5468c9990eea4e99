/*
 * Fills ToolbarPagerActivity's toolbar and pager fields by looking up their view IDs in a source
 * view, and clears both fields again on unbind.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToolbarPagerActivity_ViewBinding implements Unbinder {
  private ToolbarPagerActivity target;

  public ToolbarPagerActivity_ViewBinding(ToolbarPagerActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, which contains
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ToolbarPagerActivity_ViewBinding(ToolbarPagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_pager_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.toolbar_pager_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ToolbarPagerActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPager = null;
  }
}
