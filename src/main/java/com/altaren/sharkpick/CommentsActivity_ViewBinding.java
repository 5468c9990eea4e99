/*
 * Binds CommentsActivity's view fields to the views with matching ids under a root view, and
 * routes clicks on the send button to sendComment. The one-argument constructor uses the window's
 * decor view as the root. Each lookup throws if the id is missing or the view has the wrong type;
 * the quoted field text names the field in that error. unbind clears every field and detaches the
 * click listener.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  /**
   * Holds the send button view so unbind can remove the click listener it set.
   */
  private View view7f0900f1;

  @UiThread
  public CommentsActivity_ViewBinding(CommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
    this.target = target;

    View view;
    target.mFeedItemContainer = Utils.findRequiredViewAsType(source, R.id.comments_feeditem_container, "field 'mFeedItemContainer'", FrameLayout.class);
    target.mMyCommentText = Utils.findRequiredViewAsType(source, R.id.comments_edit_text, "field 'mMyCommentText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comments_send_button, "field 'mSendButton' and method 'sendComment'");
    target.mSendButton = Utils.castView(view, R.id.comments_send_button, "field 'mSendButton'", Button.class);
    view7f0900f1 = view;
    // The debouncing listener filters a rapid repeat tap, so a double tap on send does not call
    // sendComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendComment(clicked);
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.comments_empty, "field 'mEmptyView'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.comments_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedItemContainer = null;
    target.mMyCommentText = null;
    target.mSendButton = null;
    target.mEmptyView = null;
    target.mRecycler = null;

    // Detaches the listener so the button no longer holds a reference back to the activity.
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
  }
}
