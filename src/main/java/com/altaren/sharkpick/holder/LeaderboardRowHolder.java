/*
 * Binds one leaderboard list row. It shows the rank, a signed and colour-coded amount, and a
 * bolded name for the signed-in user. Ranks 0 to 2 get a tinted medal; later ranks show a number
 * and an avatar. Whether the top three collapse depends on the podium flag passed at construction.
 */
package com.altaren.sharkpick.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.squareup.picasso.Picasso;

/**
 * Leaderboard list row. Beneath a podium, rows for ranks 0 to 2 are collapsed, so only rank 3 and
 * later take up space in that list; a board without a podium shows every rank.
 */
public class LeaderboardRowHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.leader_name)
    TextView mName;
    @BindView(R.id.leader_amount)
    TextView mAmount;
    @BindView(R.id.leader_medal)
    ImageView mMedal;
    @BindView(R.id.leader_amount_bg_card)
    MaterialCardView mBgCard;
    @BindView(R.id.leader_rank)
    TextView mLeaderRank;
    @BindView(R.id.leader_avatar)
    ImageView mAvatar;

    /**
     * Fixed for the holder's life; true means the top three rows collapse.
     */
    private final boolean mPodiumShown;

    /**
     * Defaults to a board with a podium, so ranks 0 to 2 collapse.
     */
    public LeaderboardRowHolder(View itemView) {
        this(itemView, true);
    }

    public LeaderboardRowHolder(View itemView, boolean podiumShown) {
        super(itemView);
        mPodiumShown = podiumShown;
        ButterKnife.bind(this, itemView);
    }

    public void setRow(int rank, UserStatistic leaderRow) {
        String uid = FirebaseAuth.getInstance().getUid();
        if (leaderRow.userId.equals(uid)) {
            mName.setText(Html.fromHtml(String.format("<b>%s</b>", TextUtils.htmlEncode(String.valueOf(leaderRow.userDisplayName)))));
        } else {
            mName.setText(leaderRow.userDisplayName);
        }

        if (rank < 3) {
            // Beneath a podium the row is both hidden and given zero size, so it occupies no space
            // in the RecyclerView.
            if (mPodiumShown) {
                itemView.setVisibility(View.GONE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
            mMedal.setVisibility(View.VISIBLE);
            mLeaderRank.setVisibility(View.GONE);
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
            // Undoes the collapse, since a holder recycled from a top-three position would
            // otherwise stay hidden at zero size.
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mMedal.setVisibility(View.GONE);
            mLeaderRank.setVisibility(View.VISIBLE);
            // Avatars load only from rank 3 onward; the top three show a medal and no avatar.
            Picasso.get().load("https://functions.profile-service.example/profilePictureUrl?userId=" + leaderRow.userId)
                    .fit()
                    .placeholder(R.drawable.shark_headless)
                    .into(mAvatar);
        }

        // Shown one-based: rank 0 displays "1".
        mLeaderRank.setText(String.valueOf(rank + 1));
        // Zero counts as positive, so a value of 0 gets a "+" and the green background.
        boolean isPositive = leaderRow.valueAsDouble >= 0;
        mAmount.setText(String.format("%s%s", isPositive ? "+" : "", OddsUtil.formatCashShort(leaderRow.valueAsString)));
        // The sign picks the amount's background: green_700 for zero or more, red_500 for less.
        mBgCard.setCardBackgroundColor(itemView.getContext().getColor(isPositive ? R.color.green_700 : R.color.red_500));
        itemView.setOnClickListener((view) -> {
            ProfileActivity.newInstance(itemView.getContext(), leaderRow.userId);
        });
    }
}
