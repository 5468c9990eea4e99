/*
 * Shows one user in a follow list row. setUserRow sets the name and shows or hides the follow
 * button, and it wires the button to write a subscription document to Firestore. It also wires the
 * row to open that user's profile and loads the profile picture with Picasso.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.squareup.picasso.Picasso;

public class UserSubscriptionHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.user_subscription_item_image) ImageView mProfileImage;
  @BindView(R.id.user_subscription_item_follow_button) Button mFollowButton;
  @BindView(R.id.user_subscription_item_username) TextView mUsername;
  @BindView(R.id.user_subscription_item_container) View mContainer;

  public UserSubscriptionHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  public void setUserRow(String subscribedUserId, String subscribedUserDisplayName, boolean showFollowButton) {
    final String thisUserId = FirebaseAuth.getInstance().getUid();
    mFollowButton.setVisibility(showFollowButton ? View.VISIBLE : View.GONE);
    mFollowButton.setOnClickListener((view) -> {
      // The document id is the two user ids joined together, and set overwrites, so repeated taps
      // rewrite one document instead of adding more; subscribedAt takes the server's time.
      FirebaseFirestore.getInstance().collection("userSubscriptions")
          .document(thisUserId + subscribedUserId)
          .set(ImmutableMap.of(
              "subscribedAt", FieldValue.serverTimestamp(),
              "subscriberId", thisUserId,
              "subscribedToId", subscribedUserId
          ));
      // The toast shows as soon as the write is issued, without waiting for it to finish.
      Toast.makeText(view.getContext(), "Now following " + subscribedUserDisplayName, Toast.LENGTH_LONG).show();
    });
    mUsername.setText(subscribedUserDisplayName);

    mContainer.setOnClickListener(view -> ProfileActivity.newInstance(itemView.getContext(), subscribedUserId));

    // Cancelling first stops a pending load for the row's previous user from landing in a recycled
    // row; the placeholder shows until the new image arrives.
    Picasso.get().cancelRequest(mProfileImage);
    Picasso.get().load("https://functions.example/profilePictureUrl?userId=" + subscribedUserId).fit().placeholder(R.drawable.shark_headless).into(mProfileImage);
  }
}
