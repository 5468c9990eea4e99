/*
 * Finds a ChatActivity's toolbar, message list, input field and text views by id, and wires the
 * send button both as a field and as the trigger for onSendClick. The button is kept in
 * view7f0900cf so that unbind can detach its click listener. unbind nulls every bound field and
 * throws if it is called a second time.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view7f0900cf;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_messages, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mSendButton field and the click binding. castView then throws if
    // that view is not a Button.
    view = Utils.findRequiredView(source, R.id.chat_send, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = Utils.castView(view, R.id.chat_send, "field 'mSendButton'", Button.class);
    view7f0900cf = view;
    // The debouncing listener drops clicks that arrive before the main thread resets it, so a fast
    // double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSendClick takes no argument, so the clicked view is not passed on.
        target.onSendClick();
      }
    });
    target.mMessageEdit = Utils.findRequiredViewAsType(source, R.id.chat_message_edit, "field 'mMessageEdit'", EditText.class);
    target.mEmptyListMessage = Utils.findRequiredViewAsType(source, R.id.chat_empty, "field 'mEmptyListMessage'", TextView.class);
    target.mUsersOnline = Utils.findRequiredViewAsType(source, R.id.chat_users_online, "field 'mUsersOnline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSendButton = null;
    target.mMessageEdit = null;
    target.mEmptyListMessage = null;
    target.mUsersOnline = null;

    // The anonymous listener holds the activity, so detaching it releases that reference.
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
