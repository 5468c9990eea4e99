/*
 * Shows a chat room with a live count of users online. Approved messages come from the Firestore
 * "chats" collection, newest first at position 0, and the count comes from the Realtime Database.
 * A sent message is written unapproved, in one batch with a "chatQueue" entry, so it appears only
 * once its approved flag becomes true. Presence is a per-session node under
 * chat_presence/ALL/<uid>/<random id>. onStart attaches the adapter and presence listeners, and
 * onStop deletes the node and removes both presence listeners.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.WriteBatch;
import com.altaren.sharkpick.holder.ChatHolder;
import com.altaren.sharkpick.model.Chat;
import com.altaren.sharkpick.util.AnalyticsUtil;

import java.util.Map;
import java.util.UUID;

public class ChatActivity extends BaseSharkActivity {

  public static void newInstance(Context context) {
    context.startActivity(new Intent(context, ChatActivity.class));
  }

  @BindView(R.id.chat_toolbar)
  Toolbar mToolbar;

  @BindView(R.id.chat_messages)
  RecyclerView mRecyclerView;

  @BindView(R.id.chat_send)
  Button mSendButton;

  @BindView(R.id.chat_message_edit)
  EditText mMessageEdit;

  @BindView(R.id.chat_empty)
  TextView mEmptyListMessage;

  @BindView(R.id.chat_users_online)
  TextView mUsersOnline;

  /**
   * mUserOnlineRef is this session's own node. Its grandparent holds one child per user id, which
   * is what the online count counts.
   */
  private DatabaseReference mRoot;
  private DatabaseReference mUserOnlineRef;
  private ValueEventListener mConnectedListener;
  private ValueEventListener mOnlineCountListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat);
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // When the list's bottom edge moves up, for example from 1800 to 1100 px as the soft keyboard
    // opens, the list scrolls back to position 0, the newest message. The scroll waits 100 ms.
    mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
        oldBottom) -> {
      if (bottom < oldBottom) {
        mRecyclerView.postDelayed(() -> mRecyclerView.smoothScrollToPosition(0),
            100);
      }
    });

    // Enter key events are always consumed, so the field never receives a newline; the Done IME
    // action also sends.
    mMessageEdit.setOnEditorActionListener((textView, actionCode, event) -> {
      // Only allow sending on key up to avoid firing twice
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
          onSendClick();
        }
        return true;
      }

      if (actionCode == EditorInfo.IME_ACTION_DONE) {
        onSendClick();
        return true;
      }

      return false;
    });
    mMessageEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled only for non-blank text, so "   " keeps the button disabled.
        mSendButton.setEnabled(s.toString().trim().length() > 0);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    mRoot = FirebaseDatabase.getInstance().getReference();
    // A random UUID per activity instance gives each session its own node, so two devices of the
    // same user don't overwrite each other.
    mUserOnlineRef = mRoot.child(String.format("/chat_presence/%s/%s/%s",
        "ALL",
        FirebaseAuth.getInstance().getUid(),
        UUID.randomUUID().toString()));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initPresence() {
    mConnectedListener = mRoot.child(".info/connected").addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        // Runs on every reconnect and re-registers the disconnect cleanup, then writes the node
        // again in case the server removed it while the client was offline.
        if (snapshot.getValue(Boolean.class)) {
          // Have the server remove the presence entry when this client disconnects
          mUserOnlineRef.onDisconnect().removeValue();
          // Set presence for child
          mUserOnlineRef.setValue(true);
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {
        Log.e(TAG, "mConnectedListener:" + error);
      }
    });

    // Listens on chat_presence/ALL, whose children are user ids, so a user with two open sessions
    // counts once. One child reads "1 user here" and three read "3 users here".
    mOnlineCountListener =
        mUserOnlineRef.getParent().getParent().addValueEventListener(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            long numOnline = snapshot.getChildrenCount();
            mUsersOnline.setText(String.format("%d %s here",
                numOnline, numOnline == 1 ? "user" : "users"));
          }

          @Override
          public void onCancelled(DatabaseError error) {
            Log.e(TAG, "mOnlineCountListener:" + error);
          }
        });
  }

  private void disconnectPresence() {
    // Deletes the node at once instead of waiting for the server's disconnect cleanup. The
    // listeners removed here must be the same instances that initPresence stored.
    mUserOnlineRef.removeValue();
    mUserOnlineRef.getParent().getParent().removeEventListener(mOnlineCountListener);
    mRoot.child(".info/connected").removeEventListener(mConnectedListener);
  }

  @Override
  public void onStart() {
    super.onStart();
    // A fresh adapter is built on each start; because the activity is its lifecycle owner,
    // FirebaseUI starts and stops its query with the activity.
    attachRecyclerViewAdapter();
    initPresence();
  }

  @Override
  protected void onStop() {
    disconnectPresence();
    super.onStop();
  }

  private void attachRecyclerViewAdapter() {
    RecyclerView.Adapter adapter = newAdapter();

    // Keep the newest message in view when new messages arrive
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        // The newest item is at position 0. If it is fully visible, or nothing is visible yet (-1,
        // as for an empty list), the list scrolls to the new message; otherwise the reader's
        // position is kept.
        int firstIndex = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
            .findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition =
            ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        if (firstIndex == 0 || lastVisiblePosition == -1) {
          mRecyclerView.smoothScrollToPosition(0);
        }
      }
    });

    mRecyclerView.setAdapter(adapter);
  }

  @OnClick(R.id.chat_send)
  public void onSendClick() {
    Chat chat = new Chat();
    chat.approved = false;
    chat.userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    // Trimmed here; blank text is filtered in onAddMessage, and the field is cleared whether or
    // not anything was sent.
    chat.message = mMessageEdit.getText().toString().trim();
    onAddMessage(chat);
    mMessageEdit.setText("");
  }

  private RecyclerView.Adapter newAdapter() {
    // Only approved chats, ordered by approval time with the latest first, so a message appears
    // when it is approved, not when it was sent.
    FirestoreRecyclerOptions<Chat> options =
        new FirestoreRecyclerOptions.Builder<Chat>()
            .setQuery(getChatReference()
                    .whereEqualTo("approved", true)
                    .orderBy("approvedAt", Query.Direction.DESCENDING),
                Chat.class)
            .setLifecycleOwner(this)
            .build();

    return new FirestoreRecyclerAdapter<Chat, ChatHolder>(options) {
      @Override
      public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(
            parent.getContext()).inflate(R.layout.list_item_chat, parent, false));
      }

      @Override
      protected void onBindViewHolder(ChatHolder holder, int position, Chat model) {
        holder.bind(model);
      }

      @Override
      public void onDataChanged() {
        // The empty-state text shows whenever the query yields zero items.
        mEmptyListMessage.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }
    };
  }

  private CollectionReference getChatReference() {
    return FirebaseFirestore.getInstance().collection("chats");
  }

  /**
   * Write a chat to Firestore
   */
  private void onAddMessage(Chat chat) {
    // Blank messages are dropped without any feedback.
    if (!TextUtils.isEmpty(chat.message) && !TextUtils.isEmpty(chat.message.trim())) {
      // The batch makes the chat document and its queue entry commit together or not at all.
      WriteBatch batch = FirebaseFirestore.getInstance().batch();

      // document() creates the random id on the client, so the queue entry can refer to it before
      // anything is committed.
      DocumentReference chatReference = getChatReference().document();
      batch.set(chatReference, chat);

      Map<String, String> chatApprovalReq = ImmutableMap.of("userId",
          FirebaseAuth.getInstance().getUid(), "chatId", chatReference.getId());
      DocumentReference chatApprovalRequestRef =
          FirebaseFirestore.getInstance().collection("chatQueue").document();
      batch.set(chatApprovalRequestRef, chatApprovalReq);

      // The failure callback is tied to the activity and is dropped once the activity stops.
      batch.commit().addOnFailureListener(this, e -> Log.e(TAG, "Failed to write chat", e));

      // Sent when the commit starts, before its outcome is known.
      AnalyticsUtil.sendAnalytic(this, "chat_sent");
    }
  }

  private static final String TAG = ChatActivity.class.getName();
}
