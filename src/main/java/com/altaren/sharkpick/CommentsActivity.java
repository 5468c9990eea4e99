/*
 * Shows one feed item above its approved comments and lets the signed-in user post a new comment.
 * The feed document id comes from the "modelId" intent extra that newInstance sets, and every
 * Firestore path here is built from it. onCreate renders the item into a holder and builds a
 * Firestore-backed adapter over the item's comments. onStart attaches a live listener on the feed
 * document and starts the adapter, and onStop removes both. sendComment writes a new comment
 * marked unapproved, so the list's approved-only query does not show it until its approved field
 * is set to true.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.holder.FeedItemCommentHolder;
import com.altaren.sharkpick.holder.FeedItemHolder;
import com.altaren.sharkpick.model.FeedItem;
import com.altaren.sharkpick.model.FeedItemComment;
import com.altaren.sharkpick.util.AnalyticsUtil;

import java.util.Collections;

public class CommentsActivity extends BaseSharkActivity {

    @BindView(R.id.comments_feeditem_container)
    FrameLayout mFeedItemContainer;
    @BindView(R.id.comments_edit_text)
    EditText mMyCommentText;
    @BindView(R.id.comments_send_button)
    Button mSendButton;
    @BindView(R.id.comments_empty)
    View mEmptyView;
    @BindView(R.id.comments_recycler)
    RecyclerView mRecycler;

    /**
     * Built once in onCreate; it receives query updates only between startListening in onStart and
     * stopListening in onStop.
     */
    private FirestoreRecyclerAdapter<FeedItemComment, FeedItemCommentHolder> mRecyclerAdapter;
    private FeedItemHolder mItemHolder;
    /**
     * Registration from onStart; onStop removes it, so each start/stop cycle holds exactly one
     * listener on the feed document.
     */
    private ListenerRegistration mItemListener;

    /**
     * Only the id is passed; the activity fetches the feed item and its comments itself using this
     * id.
     */
    public static void newInstance(Context context, String modelId) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("modelId", modelId);
        context.startActivity(intent);
    }

    private String getModelId() {
        return getIntent().getStringExtra("modelId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keeps the send button enabled only while the trimmed text is non-empty, e.g. "  \n"
        // trims to "" and leaves it disabled.
        mMyCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });

        // With attachToRoot true, inflate returns the container itself, so the holder wraps the
        // FrameLayout that now contains the feed item layout.
        mItemHolder = new FeedItemHolder(
                LayoutInflater.from(this).inflate(R.layout.list_item_feed_item, mFeedItemContainer, true)
        );

        // Comments under feed/{modelId}/comments with approved == true, in ascending epoch order,
        // so the oldest comment comes first.
        mRecyclerAdapter = new FirestoreRecyclerAdapter<FeedItemComment, FeedItemCommentHolder>(new FirestoreRecyclerOptions.Builder<FeedItemComment>()
                .setQuery(
                        FirebaseFirestore
                                .getInstance()
                                .collection("feed")
                                .document(getModelId())
                                .collection("comments")
                                .whereEqualTo("approved", true)
                                .orderBy("epoch"),
                        FeedItemComment.class)
                .build()) {
            @NonNull
            @Override
            public FeedItemCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FeedItemCommentHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.list_item_feed_item_comment, parent, false)
                );
            }

            @Override
            protected void onBindViewHolder(@NonNull FeedItemCommentHolder holder, int position, @NonNull FeedItemComment model) {
                // Passes the comment's document id along with the model, since the model object
                // itself does not carry the id.
                holder.setItem(getSnapshots().getSnapshot(position).getId(), model);
            }

            // Runs after each batch of query results, including an empty first result, so the
            // empty view tracks the current count.
            @Override
            public void onDataChanged() {
                // Show the empty view if the list is empty
                mEmptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mRecycler.setAdapter(mRecyclerAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.comments_send_button)
    public void sendComment(View view) {
        // Trimmed text; the send button is enabled only when this is non-empty.
        String commentText = mMyCommentText.getText().toString().trim();

        FeedItemComment comment  = new FeedItemComment();
        comment.epoch = System.currentTimeMillis();
        comment.likes = 0;
        comment.likingUserIds = Collections.emptyList();
        comment.metadata = Collections.emptyMap();
        comment.userKey = FirebaseAuth.getInstance().getUid();
        // Line breaks are stored as "<br/>" tags, e.g. "a\nb" is saved as "a<br/>b".
        comment.comment = commentText.replace("\n", "<br/>");
        // Unapproved comments are excluded by the adapter's query, so the new comment does not
        // appear in the list yet.
        comment.approved = false;
        comment.feedItemKey = getModelId();

        FirebaseFirestore.getInstance()
                .collection("feed")
                .document(getModelId())
                .collection("comments")
                .document()
                .set(comment);

        mMyCommentText.getText().clear();
        mMyCommentText.clearFocus();
        hideKeyboard(mMyCommentText);
        AnalyticsUtil.sendAnalytic(this, "comment_sent");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-renders the feed item on every change to its document; on an error it only logs, and
        // the holder keeps its last content.
        mItemListener = FirebaseFirestore
                .getInstance()
                .collection("feed")
                .document(getModelId())
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(CommentsActivity.class.getName(), "Error listening to comments");
                        return;
                    }
                    FeedItem item = snapshot.toObject(FeedItem.class);
                    mItemHolder.setItem(getModelId(), item, true);
                });

        mRecyclerAdapter.startListening();
    }

    @Override
    protected void onStop() {
        // Stops both listeners started in onStart before the superclass handles the stop.
        mRecyclerAdapter.stopListening();
        mItemListener.remove();
        super.onStop();
    }
}
