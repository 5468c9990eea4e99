/*
 * Sets and clears the pager and tab layout fields of MyBetsFragment. The constructor finds both in
 * the given view by id and type, and unbind nulls them and drops the target.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.altaren.sharkpick.R;

public class MyBetsFragment_ViewBinding implements Unbinder {
  private MyBetsFragment target;

  @UiThread
  public MyBetsFragment_ViewBinding(MyBetsFragment target, View source) {
    this.target = target;

    // Fails if the pager id is missing from the view tree or the view found is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.my_bets_viewpager, "field 'viewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.my_bets_tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBetsFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mTabs = null;
  }
}
