/*
 * Binds one leaderboard card. setRow bolds the name when the row is the signed-in user's, and
 * shows a tinted medal and avatar only for zero-based ranks 0 to 2. It formats the amount, opens
 * the user's profile on tap and loads the avatar into the image with a placeholder.
 */
package com.altaren.sharkpick.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.OddsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class LeaderboardCardHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.leader_card_image)
    ImageView mUserImage;
    @BindView(R.id.leader_card_name)
    TextView mName;
    @BindView(R.id.leader_card_amount)
    TextView mAmount;
    @BindView(R.id.leader_card_medal)
    ImageView mMedal;
    @BindView(R.id.leader_card_container)
    MaterialCardView mCardContainer;

    public LeaderboardCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setRow(int rank, UserStatistic leaderRow) {
        // getUid is null when no one is signed in; equals then returns false and the name stays
        // plain.
        String uid = FirebaseAuth.getInstance().getUid();
        if (leaderRow.userId.equals(uid)) {
            // htmlEncode escapes the display name before it is wrapped in bold tags, so markup
            // inside a name is shown as text instead of being parsed.
            mName.setText(Html.fromHtml(String.format("<b>%s</b>", TextUtils.htmlEncode(String.valueOf(leaderRow.userDisplayName)))));
        } else {
            mName.setText(leaderRow.userDisplayName);
        }

        // rank is zero-based, so rank 0 is first place.
        if (rank < 3) {
            mMedal.setVisibility(View.VISIBLE);
            mUserImage.setVisibility(View.VISIBLE);
            if (rank == 0) {
                ColorStateList tint = ColorStateList.valueOf(Color.rgb(201, 137, 16)); // Gold
                ImageViewCompat.setImageTintList(mMedal, tint);
            } else if (rank == 1) {
                ColorStateList tint = ColorStateList.valueOf(Color.rgb(192, 192, 192)); // Silver
                ImageViewCompat.setImageTintList(mMedal, tint);
            } else if (rank == 2) {
                ColorStateList tint = ColorStateList.valueOf(Color.rgb(150, 90, 56)); // Bronze
                ImageViewCompat.setImageTintList(mMedal, tint);
            }
        } else {
            // INVISIBLE rather than GONE keeps the medal and image space, so cards line up
            // whatever their rank.
            mMedal.setVisibility(View.INVISIBLE);
            mUserImage.setVisibility(View.INVISIBLE);
        }
        mAmount.setText(String.format("%s", OddsUtil.formatCashShort(leaderRow.valueAsString)));
        mCardContainer.setOnClickListener(v -> ProfileActivity.newInstance(itemView.getContext(), leaderRow.userId));

        // Cancelling any pending load for this recycled ImageView stops an earlier row's avatar
        // from landing after the new request starts.
        Picasso.get().cancelRequest(mUserImage);
        Picasso.get().load("https://functions.profile-service.example/profilePictureUrl?userId=" + leaderRow.userId)
                .fit()
                .placeholder(R.drawable.shark_headless)
                .into(mUserImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only failures are logged; the placeholder stays in place.
                        Log.e(LeaderboardCardHolder.class.getName(), "Error loading avatar", e);
                    }
                });
    }
}
