/*
 * Shows the home screen: a fixed row of four shortcut cards above a live list of up to 100 feed
 * entries read from Firestore. The card row uses a plain adapter over a list built once per view.
 * The feed uses a FirestoreRecyclerAdapter whose listener is started at the end of onViewCreated
 * and stopped in onDestroyView, so each created view owns exactly one running listener. After each
 * snapshot the adapter shows or hides an empty-state message.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.holder.FeedItemHolder;
import com.altaren.sharkpick.holder.HomeCardHolder;
import com.altaren.sharkpick.model.FeedItem;
import com.altaren.sharkpick.model.HomeCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedFragment extends Fragment {
    @BindView(R.id.feed_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.feed_empty_text) TextView mEmptyText;
    @BindView(R.id.feed_top_cards_recycler) RecyclerView mTopCards;

    /**
     * Created anew in every onViewCreated call. onDestroyView relies on it being set, so it must
     * not be replaced between those two calls.
     */
    FirestoreRecyclerAdapter<FeedItem, FeedItemHolder> mRecyclerAdapter;

    /**
     * Caps the feed query, so only the 100 highest-scoring entries are ever shown.
     */
    private static final long FEED_LIMIT = 100;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_feed, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The cards are fixed in code, and their order here is the order on screen. The first card
        // carries the current user's id so the profile card can open that user.
        final List<HomeCard> cards = new ArrayList<>();
        // Requires a signed-in user, because ImmutableMap rejects a null value and getUid() yields
        // null when no one is signed in.
        cards.add(new HomeCard("My Profile", "user", HomeCard.CardType.PROFILE, ImmutableMap.of("user_id", FirebaseAuth.getInstance().getUid())));
        cards.add(new HomeCard("Live Chat", "chat", HomeCard.CardType.CHAT, Collections.emptyMap()));
        cards.add(new HomeCard("Leaderboards", "trophy", HomeCard.CardType.LEADERBOARD, Collections.emptyMap()));
        cards.add(new HomeCard("Free 25K", "seal", HomeCard.CardType.REFER, Collections.emptyMap()));

        // The anonymous adapter closes over the final cards list, so the item count stays at four
        // for the life of this view.
        mTopCards.setAdapter(new RecyclerView.Adapter<HomeCardHolder>() {
            @NonNull
            @Override
            public HomeCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.shark_home_top_card, parent, false);
                return new HomeCardHolder(root);
            }

            @Override
            public void onBindViewHolder(@NonNull HomeCardHolder holder, int position) {
                holder.setCard(cards.get(position));
            }

            @Override
            public int getItemCount() {
                return cards.size();
            }
        });

        // Sorted by feedScore from high to low, so the top row is the highest-scoring entry.
        Query feedQuery = FirebaseFirestore.getInstance().collection("feed")
                .orderBy("feedScore", Query.Direction.DESCENDING).limit(FEED_LIMIT);

        FirestoreRecyclerOptions<FeedItem> options = new FirestoreRecyclerOptions.Builder<FeedItem>()
                .setQuery(feedQuery, FeedItem.class).build();

        mRecyclerAdapter = new FirestoreRecyclerAdapter<FeedItem, FeedItemHolder>(options) {
            @Override
            public FeedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FeedItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_feed_item, parent, false));
            }

            @Override
            protected void onBindViewHolder(FeedItemHolder holder, int position, FeedItem item) {
                // The document id comes from the snapshot at the same position as the model,
                // because the deserialized FeedItem does not include it.
                final DocumentSnapshot snapshot = getSnapshots().getSnapshot(position);
                holder.setItem(snapshot.getId(), item, false);
            }

            @Override
            public void onDataChanged() {
                // Runs after each snapshot is applied, so the message appears when the query
                // returns no documents and hides as soon as one arrives.
                mEmptyText.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // Listening starts only after the adapter is attached, so the first snapshot has a view to
        // fill.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        // Stopping here pairs with the start in onViewCreated; without it the query would keep
        // updating a destroyed view.
        mRecyclerAdapter.stopListening();
        super.onDestroyView();
    }
}
