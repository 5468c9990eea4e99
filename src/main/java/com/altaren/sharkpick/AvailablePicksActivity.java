/*
 * Base screen for a list of wagers that can be unlocked; subclasses supply the two Firestore
 * queries. onCreate wires a live-updating adapter over the available-picks query. Separately, it
 * registers a snapshot listener over the unlocked-picks query that fills a set of composite pick
 * ids. The adapter hands that shared set to each row holder when binding, and the listener
 * refreshes every row when the set grows. Both listeners start in onCreate and are released in
 * onDestroy.
 */
package com.altaren.sharkpick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.fragment.picks.PickHolder;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PurchasedPick;

import java.util.HashSet;
import java.util.Set;

public abstract class AvailablePicksActivity extends BaseSharkActivity {

    private static final String TAG = "com.altaren.sharkpick.AvailablePicksActivity";

    @BindView(R.id.available_picks_toolbar) Toolbar mToolbar;
    @BindView(R.id.available_picks_empty_text) TextView mEmptyText;
    @BindView(R.id.available_picks_recycler) RecyclerView mRecyclerView;
    FirestoreRecyclerAdapter<PlacedWager, PickHolder> mRecyclerAdapter;

    private ListenerRegistration mUnlockedPicksListener;
    /**
     * Only ever gains entries, because removed or modified purchases never take ids out. Every
     * bound row receives this same set by reference.
     */
    private Set<String> mUnlockedPickIds = new HashSet<>();

    /**
     * Each is called once, during onCreate, before either listener starts.
     */
    protected abstract Query getAvailablePicksQuery();
    protected abstract Query getUnlockedPicksQuery();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_picks);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerAdapter = new FirestoreRecyclerAdapter<PlacedWager, PickHolder>(
                new FirestoreRecyclerOptions.Builder<PlacedWager>()
                        .setQuery(getAvailablePicksQuery(), PlacedWager.class)
                        .build()
        ) {
            @NonNull
            @Override
            public PickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PickHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_pick, parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull PickHolder holder,
                                            int position,
                                            @NonNull PlacedWager wager) {
                // The row's Firestore document id, passed along with the decoded wager.
                String id = getSnapshots().getSnapshot(position).getId();
                holder.setPick(id, wager, mUnlockedPickIds);
            }

            @Override
            public void onDataChanged() {
                // Runs after each batch of query data, including an initial empty result, so the
                // empty message tracks the live row count.
                mEmptyText.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter listens for the activity's whole life rather than between onStart and
        // onStop, matching its release in onDestroy.
        mRecyclerAdapter.startListening();
        mUnlockedPicksListener = getUnlockedPicksQuery()
                .addSnapshotListener((snapshot, e) -> {
                    // The snapshot is null when the listener reports an error
                    if (snapshot == null) {
                        return;
                    }
                    int oldCount = mUnlockedPickIds.size();
                    // Only ADDED changes count. On the first snapshot every existing document
                    // arrives as ADDED, which seeds the set.
                    for (DocumentChange change : snapshot.getDocumentChanges()) {
                        if (change.getType() == DocumentChange.Type.ADDED) {
                            DocumentSnapshot document = change.getDocument();
                            PlacedWager wager = document.toObject(PurchasedPick.class).placedWager;
                            // The id joins pick name, user key and event id with no separator. For
                            // example, pick HOME, user u1 and event e9 give "HOMEu1e9".
                            String pickId = wager.wagerPick.name() + wager.userKey + wager.wagerEventId;
                            mUnlockedPickIds.add(pickId);
                        }
                    }

                    // Re-adding an id that is already present leaves the size unchanged, so
                    // duplicate purchases do not trigger a full redraw.
                    if (oldCount < mUnlockedPickIds.size()) {
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are released here; skipping either would keep
        // Firestore listening after the screen is gone.
        mUnlockedPicksListener.remove();
        mRecyclerAdapter.stopListening();
        super.onDestroy();
    }
}
