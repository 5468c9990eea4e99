/*
 * Looks up the eleven profile-screen views by id in an inflated layout and assigns them to a
 * MyProfileFragment's fields, then nulls the same fields on unbind. The constructor must run
 * before unbind, and unbind may run only once, because the stored target is cleared first and a
 * repeated call finds null and throws.
 */
package com.altaren.sharkpick.fragment.profile.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.view.StatsView;

public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  @UiThread
  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is not found or the view is of another type, naming the
    // quoted field in its message.
    target.mAllTimeStats = Utils.findRequiredViewAsType(source, R.id.my_profile_alltime_stats, "field 'mAllTimeStats'", StatsView.class);
    target.mMonthlyStats = Utils.findRequiredViewAsType(source, R.id.my_profile_monthly_stats, "field 'mMonthlyStats'", StatsView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_profile_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.my_profile_name, "field 'mName'", TextView.class);
    // The pending-bets card is kept as a plain View, so only its presence is checked.
    target.mPendingBetsCard = Utils.findRequiredView(source, R.id.my_profile_pending_bets_card, "field 'mPendingBetsCard'");
    target.mAllTimeText = Utils.findRequiredViewAsType(source, R.id.my_profile_alltime_header_text, "field 'mAllTimeText'", TextView.class);
    target.mFollowersText = Utils.findRequiredViewAsType(source, R.id.my_profile_followers_header_text, "field 'mFollowersText'", TextView.class);
    target.mFollowingText = Utils.findRequiredViewAsType(source, R.id.my_profile_following_header_text, "field 'mFollowingText'", TextView.class);
    target.mProfilePicture = Utils.findRequiredViewAsType(source, R.id.my_profile_profile_picture, "field 'mProfilePicture'", ImageView.class);
    target.mEditProfileButton = Utils.findRequiredViewAsType(source, R.id.my_profile_edit_profile, "field 'mEditProfileButton'", Button.class);
    target.mShareProfileButton = Utils.findRequiredViewAsType(source, R.id.my_profile_share_profile, "field 'mShareProfileButton'", Button.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw rather than touch the fragment
    // again.
    this.target = null;

    // Nulling every bound field leaves the fragment with no references to the views after
    // unbinding.
    target.mAllTimeStats = null;
    target.mMonthlyStats = null;
    target.mRecyclerView = null;
    target.mName = null;
    target.mPendingBetsCard = null;
    target.mAllTimeText = null;
    target.mFollowersText = null;
    target.mFollowingText = null;
    target.mProfilePicture = null;
    target.mEditProfileButton = null;
    target.mShareProfileButton = null;
  }
}
