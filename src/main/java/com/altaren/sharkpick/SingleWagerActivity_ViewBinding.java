/*
 * Binds each annotated view field of SingleWagerActivity to its view by resource id, and clears
 * those fields again in unbind. One constructor searches the activity's decor view; the other
 * takes any root view. Each lookup is a required one, and the quoted field name identifies the
 * field in the error raised if its view is missing.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

public class SingleWagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which blocks a second unbind.
   */
  private SingleWagerActivity target;

  @UiThread
  public SingleWagerActivity_ViewBinding(SingleWagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleWagerActivity_ViewBinding(SingleWagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.single_wager_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPickerName = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_name, "field 'mPickerName'", TextView.class);
    target.mFollowerCount = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_followers, "field 'mFollowerCount'", TextView.class);
    target.mLastTenPerformance = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_l10, "field 'mLastTenPerformance'", TextView.class);
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.single_wager_follow_button, "field 'mFollowButton'", Button.class);
    target.mUnfollowButton = Utils.findRequiredViewAsType(source, R.id.single_wager_unfollow_button, "field 'mUnfollowButton'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.single_wager_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mBetAmount = Utils.findRequiredViewAsType(source, R.id.single_wager_bet_amount, "field 'mBetAmount'", TextView.class);
    target.mTotalPayout = Utils.findRequiredViewAsType(source, R.id.single_wager_total_payout, "field 'mTotalPayout'", TextView.class);
    target.mToWin = Utils.findRequiredViewAsType(source, R.id.single_wager_win, "field 'mToWin'", TextView.class);
    target.mViewUserButton = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_icon, "field 'mViewUserButton'", ImageView.class);
    target.mSharePickButton = Utils.findRequiredViewAsType(source, R.id.single_wager_share_pick, "field 'mSharePickButton'", Button.class);
    target.mWagerEventName = Utils.findRequiredViewAsType(source, R.id.completed_wager_event_name, "field 'mWagerEventName'", TextView.class);
    // mRoot is declared as a plain View, so it uses the untyped lookup with no class check.
    target.mRoot = Utils.findRequiredView(source, R.id.completed_wager_root, "field 'mRoot'");
    target.mEventDate = Utils.findRequiredViewAsType(source, R.id.completed_wager_event_date, "field 'mEventDate'", TextView.class);
    target.mWagerPick = Utils.findRequiredViewAsType(source, R.id.completed_wager_pick, "field 'mWagerPick'", TextView.class);
    target.mDeltaContainer = Utils.findRequiredViewAsType(source, R.id.completed_wager_delta_container, "field 'mDeltaContainer'", MaterialCardView.class);
    target.mDelta = Utils.findRequiredViewAsType(source, R.id.completed_wager_delta, "field 'mDelta'", TextView.class);
    target.mResult = Utils.findRequiredViewAsType(source, R.id.completed_wager_result, "field 'mResult'", TextView.class);
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.completed_wager_result_container, "field 'mResultContainer'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleWagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPickerName = null;
    target.mFollowerCount = null;
    target.mLastTenPerformance = null;
    target.mFollowButton = null;
    target.mUnfollowButton = null;
    target.mScrollView = null;
    target.mBetAmount = null;
    target.mTotalPayout = null;
    target.mToWin = null;
    target.mViewUserButton = null;
    target.mSharePickButton = null;
    target.mWagerEventName = null;
    target.mRoot = null;
    target.mEventDate = null;
    target.mWagerPick = null;
    target.mDeltaContainer = null;
    target.mDelta = null;
    target.mResult = null;
    target.mResultContainer = null;
  }
}
