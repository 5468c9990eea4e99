/*
 * Connects a UserSubscriptionHolder to its row views by id, and in unbind nulls the four fields so
 * the holder no longer holds the views.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class UserSubscriptionHolder_ViewBinding implements Unbinder {
  private UserSubscriptionHolder target;

  public UserSubscriptionHolder_ViewBinding(UserSubscriptionHolder target, View source) {
    this.target = target;

    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.user_subscription_item_image, "field 'mProfileImage'", ImageView.class);
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.user_subscription_item_follow_button, "field 'mFollowButton'", Button.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.user_subscription_item_username, "field 'mUsername'", TextView.class);
    // The container is fetched as a plain View, so only its presence is checked; the other three
    // lookups also fail on a wrong type.
    target.mContainer = Utils.findRequiredView(source, R.id.user_subscription_item_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    UserSubscriptionHolder target = this.target;
    // Clearing target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mFollowButton = null;
    target.mUsername = null;
    target.mContainer = null;
  }
}
