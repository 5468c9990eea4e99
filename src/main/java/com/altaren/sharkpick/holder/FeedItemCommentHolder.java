/*
 * Shows one comment under a feed item: its HTML text, a relative timestamp, the author's name and
 * avatar, and a like count. The like button's icon and action depend on whether the signed-in
 * user's id is in the comment's liking list. Tapping the author opens that user's profile. Tapping
 * the like button writes to the commentLikes Firestore collection, either creating a like document
 * or marking the existing one.
 */
package com.altaren.sharkpick.holder;

import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.FeedItemComment;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public class FeedItemCommentHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.feed_item_comment_text)
    TextView mCommentText;
    @BindView(R.id.feed_item_comment_author)
    TextView mAuthor;
    @BindView(R.id.feed_item_comment_avatar)
    ImageView mAvatar;
    @BindView(R.id.feed_item_comment_likes)
    MaterialButton mLikeButton;
    @BindView(R.id.feed_item_comment_date)
    TextView mCommentDate;

    public FeedItemCommentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setItem(String commentId, FeedItemComment comment) {
        // The comment text is parsed as HTML, so markup in it is rendered rather than shown
        // literally.
        mCommentText.setText(Html.fromHtml(comment.comment));
        long now = System.currentTimeMillis();
        // Math.min clamps a timestamp ahead of the device clock to now, so a comment never reads
        // as being in the future.
        mCommentDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(now, comment.epoch), now, DateUtils.SECOND_IN_MILLIS));

        mAuthor.setText(comment.userDisplayName);
        mAuthor.setOnClickListener((view) -> {
            ProfileActivity.newInstance(itemView.getContext(), comment.userKey);
        });
        // Cancels any earlier load still aimed at this view, so a reused row does not end up with
        // the previous author's picture.
        Picasso.get().cancelRequest(mAvatar);
        Picasso.get()
                .load("https://profile-pictures.example/profilePictureUrl?userId=" + comment.userKey)
                .fit()
                .placeholder(R.drawable.shark_headless)
                .into(mAvatar, new Callback.EmptyCallback() {
                    @Override
                    public void onError(Exception e) {
                        // A failed load is only logged; the placeholder drawable stays in the
                        // view.
                        Log.e(FeedItemCommentHolder.class.getName(), "Error loading comment avatar", e);
                    }
                });

        // A null liking list counts as not liked instead of failing.
        boolean userHasLiked = comment.likingUserIds != null && comment.likingUserIds.contains(FirebaseAuth.getInstance().getUid());
        // The US locale gives fixed grouping whatever the device locale is, so 1234 shows as
        // "1,234".
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        mLikeButton.setText(format.format(comment.likes));
        if (userHasLiked) {
            mLikeButton.setIconResource(R.drawable.ic_thumb_up_black_18dp);
            mLikeButton.setOnClickListener((view) -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_comment_unliked");
                // The document id joins the feed item key, comment id and user id, which is the
                // same id the like branch writes, so the unlike reaches that document. update only
                // changes status and fails if the document does not exist.
                FirebaseFirestore.getInstance().collection("commentLikes")
                        .document(comment.feedItemKey + commentId + FirebaseAuth.getInstance().getUid())
                        .update("status", "UNWANTED");
            });
        }
        else {
            mLikeButton.setIconResource(R.drawable.ic_thumb_up_outline_black_18dp);
            mLikeButton.setOnClickListener((view) -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_comment_liked");
                FirebaseFirestore.getInstance().collection("commentLikes")
                        .document(comment.feedItemKey + commentId + FirebaseAuth.getInstance().getUid())
                        .set(ImmutableMap.of(
                                "status", "PROCESSING",
                                "feedItemId", comment.feedItemKey,
                                "commentId", commentId,
                                "userId", FirebaseAuth.getInstance().getUid()
                        ));
            });
        }
    }
}
