/*
 * Lists the followers of a user, or the users they follow, from the userSubscriptions collection,
 * as chosen by the type in the arguments. A live adapter fills the rows. A second snapshot
 * listener keeps a set of the ids the signed-in user follows, and each row is bound against it.
 * Both listeners start in onViewCreated and stop in onDestroyView, where the set is emptied as
 * well. Arguments must be set through instantiate, because every lookup of the type or user id
 * reads them.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.UserSubscriptionsActivity;
import com.altaren.sharkpick.holder.UserSubscriptionHolder;
import com.altaren.sharkpick.model.UserSubscription;

import java.util.HashSet;
import java.util.Set;

public class UserSubscriptionsFragment extends Fragment {
    @BindView(R.id.user_subscriptions_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.user_subscriptions_empty_text)
    TextView mEmptyText;

    FirestoreRecyclerAdapter<UserSubscription, UserSubscriptionHolder> mRecyclerAdapter;
    /**
     * Holds the subscribedToId of each of the signed-in user's own subscriptions. It is filled
     * only from document changes and read when a row is bound.
     */
    private Set<String> mMySubscriptions = new HashSet<>();
    private ListenerRegistration mMySubscriptionsListener;

    /**
     * Stores the user id and the list type as arguments, which the query and row binding read
     * later.
     */
    public static UserSubscriptionsFragment instantiate(UserSubscriptionsActivity.Type type, String userId) {
        UserSubscriptionsFragment fragment = new UserSubscriptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_subscriptions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        final UserSubscriptionsActivity.Type type = getType();
        // Only the empty-list message depends on the type here. Rows and the query branch on it
        // again below.
        switch (type) {
            case FOLLOWERS:
                mEmptyText.setText("No one is following this user.");
                break;
            case FOLLOWING:
                mEmptyText.setText("This user isn't following anyone.");
                break;
        }

        String myUserId = FirebaseAuth.getInstance().getUid();
        FirestoreRecyclerOptions<UserSubscription> options =
                new FirestoreRecyclerOptions.Builder<UserSubscription>()
                        .setQuery(getSubscriptionQuery(), UserSubscription.class)
                        .build();
        mRecyclerAdapter = new FirestoreRecyclerAdapter<UserSubscription, UserSubscriptionHolder>(options) {
            @NonNull
            @Override
            public UserSubscriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new UserSubscriptionHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_user_subscription, parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull UserSubscriptionHolder holder, int position,
                                            @NonNull UserSubscription model) {
                // A FOLLOWERS row shows the subscriber side of the document. Any other type shows
                // the subscribed-to side.
                String userId = type == UserSubscriptionsActivity.Type.FOLLOWERS ? model.subscriberId :
                        model.subscribedToId;
                String name = type == UserSubscriptionsActivity.Type.FOLLOWERS ? model.subscriberName :
                        model.subscribedToName;
                // The flag is true only for another user whom the signed-in user does not already
                // follow.
                holder.setUserRow(userId, name, !myUserId.equals(userId) &&
                        !mMySubscriptions.contains(userId));
            }

            @Override
            public void onDataChanged() {
                // An empty result shows the type-specific message set above.
                mEmptyText.setVisibility(this.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Listening starts with the view rather than in onStart, so it runs until onDestroyView
        // stops it.
        mRecyclerAdapter.startListening();

        mMySubscriptionsListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
                //Get my subscriptions
                .whereEqualTo("subscriberId", myUserId)
                .addSnapshotListener((querySnapshot, e) -> {
                    if (e != null) {
                        Log.e(UserSubscriptionsFragment.class.getName(), "Unable to list my subscriptions", e);
                        return;
                    }

                    // The first snapshot reports every matching document as ADDED, and later ones
                    // report only the changes, so the set tracks follows and unfollows. MODIFIED
                    // changes leave it untouched.
                    for (DocumentChange docChange : querySnapshot.getDocumentChanges()) {
                        if (docChange.getType() == DocumentChange.Type.ADDED) {
                            mMySubscriptions.add(docChange.getDocument().getString("subscribedToId"));
                        } else if (docChange.getType() == DocumentChange.Type.REMOVED) {
                            mMySubscriptions.remove(docChange.getDocument().getString("subscribedToId"));
                        }
                    }
                    // Rebinds all rows, so their flags match the updated set.
                    mRecyclerAdapter.notifyDataSetChanged();
                });
    }

    @Override
    public void onDestroyView() {
        // Both listeners stop before the view goes away. The set is emptied too: the next view's
        // listener adds every current subscription again, and one ended meanwhile must not stay.
        mRecyclerAdapter.stopListening();
        mMySubscriptionsListener.remove();
        mMySubscriptions.clear();
        super.onDestroyView();
    }

    /**
     * FOLLOWERS matches documents whose subscribedToId is the given user. FOLLOWING matches those
     * whose subscriberId is. Either way, the newest subscription comes first.
     */
    private Query getSubscriptionQuery() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        UserSubscriptionsActivity.Type type = getType();

        String where = type == UserSubscriptionsActivity.Type.FOLLOWERS ? "subscribedToId" :
                "subscriberId";
        String userId = getUserId();

        return db.collection("userSubscriptions")
                .whereEqualTo(where, userId)
                .orderBy("subscribedAt", Query.Direction.DESCENDING);
    }

    private UserSubscriptionsActivity.Type getType() {
        return (UserSubscriptionsActivity.Type) getArguments().getSerializable("type");
    }

    private String getUserId() {
        return getArguments().getString("userId");
    }

}
