/*
 * Connects ProfileActivity's annotated fields and click handlers to views in its layout, then
 * releases them again. The constructor looks up each id under the source view and fails if a view
 * is missing or, for typed fields, has the wrong class. It keeps the two clickable views so unbind
 * can later detach their listeners. unbind nulls every field and listener and may run only once.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altaren.sharkpick.view.StatsView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can remove the edit-profile click listener.
   */
  private View view7f0902c7;

  /**
   * Kept only so unbind can remove the share-profile click listener.
   */
  private View view7f0902d5;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name in its message if the id is absent or the view
    // is not of the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.profile_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mUsername'", TextView.class);
    target.mProfilePicture = Utils.findRequiredViewAsType(source, R.id.profile_profile_picture, "field 'mProfilePicture'", ImageView.class);
    target.mAllTimeText = Utils.findRequiredViewAsType(source, R.id.profile_alltime_header_text, "field 'mAllTimeText'", TextView.class);
    target.mFollowersText = Utils.findRequiredViewAsType(source, R.id.profile_followers_header_text, "field 'mFollowersText'", TextView.class);
    target.mFollowingText = Utils.findRequiredViewAsType(source, R.id.profile_following_header_text, "field 'mFollowingText'", TextView.class);
    target.mAllTimeStats = Utils.findRequiredViewAsType(source, R.id.profile_alltime_stats, "field 'mAllTimeStats'", StatsView.class);
    target.mMonthlyStats = Utils.findRequiredViewAsType(source, R.id.profile_month_stats, "field 'mMonthlyStats'", StatsView.class);
    target.mLastMonthStats = Utils.findRequiredViewAsType(source, R.id.profile_last_month_stats, "field 'mLastMonthStats'", StatsView.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.profile_follow_button, "field 'mFavoriteButton'", Button.class);
    target.mUnfavoriteButton = Utils.findRequiredViewAsType(source, R.id.profile_unfollow_button, "field 'mUnfavoriteButton'", Button.class);
    target.mMessageButton = Utils.findRequiredViewAsType(source, R.id.profile_message_button, "field 'mMessageButton'", Button.class);
    // These two are plain View fields, so only presence is checked, not type.
    target.mRegularProfileButtons = Utils.findRequiredView(source, R.id.profile_regular_profile_buttons, "field 'mRegularProfileButtons'");
    target.mMyProfileButtons = Utils.findRequiredView(source, R.id.profile_my_profile_buttons, "field 'mMyProfileButtons'");
    target.mLevelLabel = Utils.findRequiredViewAsType(source, R.id.profile_level_label, "field 'mLevelLabel'", TextView.class);
    target.mLevelValue = Utils.findRequiredViewAsType(source, R.id.profile_level_value, "field 'mLevelValue'", TextView.class);
    target.mLevelProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_level_progressbar, "field 'mLevelProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.profile_edit_profile, "method 'editProfile'");
    view7f0902c7 = view;
    // DebouncingOnClickListener ignores a further click that arrives before it re-enables itself,
    // so a quick double tap calls editProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editProfile(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_share_profile, "method 'shareProfile'");
    view7f0902d5 = view;
    // The same debouncing applies to sharing, so one quick double tap opens a single chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareProfile(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUsername = null;
    target.mProfilePicture = null;
    target.mAllTimeText = null;
    target.mFollowersText = null;
    target.mFollowingText = null;
    target.mAllTimeStats = null;
    target.mMonthlyStats = null;
    target.mLastMonthStats = null;
    target.mFavoriteButton = null;
    target.mUnfavoriteButton = null;
    target.mMessageButton = null;
    target.mRegularProfileButtons = null;
    target.mMyProfileButtons = null;
    target.mLevelLabel = null;
    target.mLevelValue = null;
    target.mLevelProgressBar = null;

    // The listeners are detached before the references are dropped, so the views no longer call
    // back into the activity.
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
  }
}
