/*
 * Sets and clears the two view fields of LeadersFragment. The constructor looks up the tab layout
 * and the pager in the given view by id and type, and unbind nulls both fields and drops the
 * target.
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

public class LeadersFragment_ViewBinding implements Unbinder {
  private LeadersFragment target;

  @UiThread
  public LeadersFragment_ViewBinding(LeadersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the view tree or the view found has
    // another type.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.leaderboard_tabs, "field 'mTabs'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.leaderboard_tabs_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadersFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mPager = null;
  }
}
