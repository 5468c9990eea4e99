/*
 * Connects a FeedItemCommentHolder to its layout. The constructor looks up the five views by
 * required id and type and stores them in the holder's fields. unbind clears those fields once,
 * after which the binding is spent.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.altaren.sharkpick.R;

public class FeedItemCommentHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private FeedItemCommentHolder target;

    public FeedItemCommentHolder_ViewBinding(FeedItemCommentHolder target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here, with the quoted field name in the
        // message.
        target.mCommentText = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_text, "field 'mCommentText'", TextView.class);
        target.mAuthor = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_author, "field 'mAuthor'", TextView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_avatar, "field 'mAvatar'", ImageView.class);
        target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_likes, "field 'mLikeButton'", MaterialButton.class);
        target.mCommentDate = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_date, "field 'mCommentDate'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedItemCommentHolder target = this.target;
        // Calling unbind twice throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentText = null;
        target.mAuthor = null;
        target.mAvatar = null;
        target.mLikeButton = null;
        target.mCommentDate = null;
    }
}
