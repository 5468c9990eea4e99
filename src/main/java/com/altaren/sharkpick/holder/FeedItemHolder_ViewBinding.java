/*
 * Connects a FeedItemHolder to its layout. The constructor assigns its eleven view fields, each
 * looked up by a required id. unbind clears them and allows only one call. The fields are written
 * directly, so FeedItemHolder must declare them with these names and compatible types, visible
 * within this package.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class FeedItemHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind sets it to null.
     */
    private FeedItemHolder target;

    public FeedItemHolder_ViewBinding(FeedItemHolder target, View source) {
        this.target = target;

        // The root is fetched without a type cast, so the field only needs to be a plain View.
        target.mRoot = Utils.findRequiredView(source, R.id.feed_item_root, "field 'mRoot'");
        // From here on, each lookup also checks the view's class and fails, naming the field, if
        // the id is missing or has another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.feed_item_description, "field 'mDescription'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.feed_item_date, "field 'mDate'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.feed_item_image, "field 'mImage'", ImageView.class);
        target.mMiniImage = Utils.findRequiredViewAsType(source, R.id.feed_item_mini_image, "field 'mMiniImage'", ImageView.class);
        target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.feed_item_likes, "field 'mLikeButton'", MaterialButton.class);
        target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.feed_item_comment, "field 'mCommentButton'", MaterialButton.class);
        target.mBadgeText = Utils.findRequiredViewAsType(source, R.id.feed_item_badge_text, "field 'mBadgeText'", TextView.class);
        target.mBadgeWrapper = Utils.findRequiredViewAsType(source, R.id.feed_item_badge_wrapper, "field 'mBadgeWrapper'", MaterialCardView.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.feed_item_more_button, "field 'mMoreButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FeedItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a later unbind throw the "already cleared"
        // error.
        this.target = null;

        // Nulling every field releases the views this binding assigned.
        target.mRoot = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mDate = null;
        target.mImage = null;
        target.mMiniImage = null;
        target.mLikeButton = null;
        target.mCommentButton = null;
        target.mBadgeText = null;
        target.mBadgeWrapper = null;
        target.mMoreButton = null;
    }
}
