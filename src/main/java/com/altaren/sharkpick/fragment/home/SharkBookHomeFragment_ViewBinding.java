/*
 * Binds each field of SharkBookHomeFragment to the view with its id under the given root, using
 * ButterKnife's helpers. Each lookup fails with an error naming the field if the view is missing,
 * or for the typed lookups, of the wrong type. unbind clears the same fields so the fragment keeps
 * no references to views it no longer owns.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.view.UpgradeToSocialLoginButton;

public class SharkBookHomeFragment_ViewBinding implements Unbinder {
  private SharkBookHomeFragment target;

  /**
   * Must run on the UI thread and runs every lookup at once, so a single missing id stops the
   * whole bind.
   */
  @UiThread
  public SharkBookHomeFragment_ViewBinding(SharkBookHomeFragment target, View source) {
    this.target = target;

    target.mTopCardsRecycler = Utils.findRequiredViewAsType(source, R.id.shark_book_home_top_cards_recycler, "field 'mTopCardsRecycler'", RecyclerView.class);
    target.mOddsPager = Utils.findRequiredViewAsType(source, R.id.shark_book_home_view_pager, "field 'mOddsPager'", ViewPager.class);
    // Left as a plain View, with no type check, because the fragment only passes it to
    // BottomSheetBehavior.from.
    target.mBetSlip = Utils.findRequiredView(source, R.id.shark_book_bet_slip, "field 'mBetSlip'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.shark_book_home_bet_slip_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSlipCount = Utils.findRequiredViewAsType(source, R.id.shark_book_bet_slip_count, "field 'mSlipCount'", TextView.class);
    target.mSlipOdds = Utils.findRequiredViewAsType(source, R.id.shark_book_home_slip_odds, "field 'mSlipOdds'", TextView.class);
    target.mSlipPager = Utils.findRequiredViewAsType(source, R.id.shark_book_bet_slip_pager, "field 'mSlipPager'", ViewPager2.class);
    target.mSlipTabs = Utils.findRequiredViewAsType(source, R.id.shark_book_bet_slip_tabs, "field 'mSlipTabs'", TabLayout.class);
    target.mUpgradeToSocialLoginButton = Utils.findRequiredViewAsType(source, R.id.shark_book_home_upgrade_login, "field 'mUpgradeToSocialLoginButton'", UpgradeToSocialLoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharkBookHomeFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so fragment code that touches these
    // views after unbind gets a NullPointerException.
    target.mTopCardsRecycler = null;
    target.mOddsPager = null;
    target.mBetSlip = null;
    target.mToolbar = null;
    target.mSlipCount = null;
    target.mSlipOdds = null;
    target.mSlipPager = null;
    target.mSlipTabs = null;
    target.mUpgradeToSocialLoginButton = null;
  }
}
