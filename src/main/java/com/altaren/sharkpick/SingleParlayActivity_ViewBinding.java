/*
 * Connects each view field of SingleParlayActivity to its view in the layout, and later clears
 * them. The one-argument constructor searches the activity's window decor view. The two-argument
 * constructor looks up each id under the given view and fails with the quoted field name when a
 * view is missing or has the wrong type. unbind sets every field back to null, and it can succeed
 * only once per binding.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

public class SingleParlayActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are set. It becomes null after unbind, and that is how a second
     * call is detected.
     */
    private SingleParlayActivity target;

    @UiThread
    public SingleParlayActivity_ViewBinding(SingleParlayActivity target) {
        // The decor view is used as the root, so any id in the content set by setContentView is
        // found. The call therefore has to come after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleParlayActivity_ViewBinding(SingleParlayActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist, and the quoted field name goes into the error
        // message if it is not found or has the wrong type.
        target.mResult = Utils.findRequiredViewAsType(source, R.id.single_parlay_result, "field 'mResult'", TextView.class);
        target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.single_parlay_result_container, "field 'mResultContainer'", MaterialCardView.class);
        target.mParlayLegsRecycler = Utils.findRequiredViewAsType(source, R.id.single_parlay_leg_list, "field 'mParlayLegsRecycler'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.single_wager_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPickerName = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_name, "field 'mPickerName'", TextView.class);
        target.mFollowerCount = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_followers, "field 'mFollowerCount'", TextView.class);
        target.mLastTenPerformance = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_l10, "field 'mLastTenPerformance'", TextView.class);
        target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.single_wager_follow_button, "field 'mFollowButton'", Button.class);
        target.mUnfollowButton = Utils.findRequiredViewAsType(source, R.id.single_wager_unfollow_button, "field 'mUnfollowButton'", Button.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.single_wager_scrollview, "field 'mScrollView'", NestedScrollView.class);
        target.mBetAmount = Utils.findRequiredViewAsType(source, R.id.single_wager_bet_amount, "field 'mBetAmount'", TextView.class);
        target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.single_parlay_event_title, "field 'mEventTitle'", TextView.class);
        target.mTotalPayout = Utils.findRequiredViewAsType(source, R.id.single_wager_total_payout, "field 'mTotalPayout'", TextView.class);
        target.mToWin = Utils.findRequiredViewAsType(source, R.id.single_wager_win, "field 'mToWin'", TextView.class);
        target.mViewUserButton = Utils.findRequiredViewAsType(source, R.id.single_wager_picker_icon, "field 'mViewUserButton'", ImageView.class);
        target.mSharePickButton = Utils.findRequiredViewAsType(source, R.id.single_parlay_share_button, "field 'mSharePickButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleParlayActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to its views, so none of them can
        // be used after unbind.
        target.mResult = null;
        target.mResultContainer = null;
        target.mParlayLegsRecycler = null;
        target.mToolbar = null;
        target.mPickerName = null;
        target.mFollowerCount = null;
        target.mLastTenPerformance = null;
        target.mFollowButton = null;
        target.mUnfollowButton = null;
        target.mScrollView = null;
        target.mBetAmount = null;
        target.mEventTitle = null;
        target.mTotalPayout = null;
        target.mToWin = null;
        target.mViewUserButton = null;
        target.mSharePickButton = null;
    }
}
