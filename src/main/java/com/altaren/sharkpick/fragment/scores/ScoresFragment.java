/*
 * Lists one league's events for a single day as live rows backed by Firestore. instantiate stores
 * the league, year and day of year in the arguments. onViewCreated turns them into a query on the
 * events collection, wraps the query in an adapter that builds LiveEventHolder rows, and starts
 * listening; onDestroyView stops the listener. After each data change the adapter switches between
 * the list and an empty placeholder.
 */
package com.altaren.sharkpick.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.Event;

public class ScoresFragment extends Fragment {
    @BindView(R.id.scores_list) RecyclerView mScoresRecycler;
    @BindView(R.id.scores_empty) View mScoresEmptyView;
    private FirestoreRecyclerAdapter<Event, LiveEventHolder> mRecyclerAdapter;

    /**
     * These argument keys must match the ones read in onViewCreated; a fragment created without
     * them fails there on getArguments().
     */
    public static ScoresFragment instantiate(String league, int year, int dayOfYear) {
        ScoresFragment instance = new ScoresFragment();
        Bundle args = new Bundle();
        args.putString("league", league);
        args.putInt("year", year);
        args.putInt("dayOfYear", dayOfYear);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scores, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        CollectionReference collection = FirebaseFirestore.getInstance().collection("events");
        // Events match on the exact league key, year and day of year, and arrive sorted by
        // eventStartEpoch, so rows appear in start order.
        Query query = collection
                .whereEqualTo("league", getArguments().getString("league"))
                .whereEqualTo("eventYear", getArguments().getInt("year"))
                .whereEqualTo("eventDayOfYear", getArguments().getInt("dayOfYear"))
                .orderBy("eventStartEpoch", Query.Direction.ASCENDING);

        // MetadataChanges.INCLUDE makes the adapter also receive snapshots whose only change is
        // metadata, so rows may rebind even when no event data changed.
        FirestoreRecyclerOptions<Event> options = new FirestoreRecyclerOptions.Builder<Event>()
                .setQuery(query, MetadataChanges.INCLUDE, Event.class)
                .build();

        mRecyclerAdapter = new FirestoreRecyclerAdapter<Event, LiveEventHolder>(options) {
            @Override
            public void onBindViewHolder(LiveEventHolder holder, int position, Event event) {
                holder.setEvent(event);
            }

            @Override
            public LiveEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_live_event, parent,false);
                return new LiveEventHolder(view);
            }

            @Override
            public void onDataChanged() {
                // This runs after each snapshot is applied. INVISIBLE rather than GONE keeps the
                // hidden view's space in the layout.
                if (getItemCount() == 0) {
                    mScoresEmptyView.setVisibility(View.VISIBLE);
                    mScoresRecycler.setVisibility(View.INVISIBLE);
                } else {
                    mScoresEmptyView.setVisibility(View.INVISIBLE);
                    mScoresRecycler.setVisibility(View.VISIBLE);
                }
            }
        };
        mScoresRecycler.setAdapter(mRecyclerAdapter);
        mScoresRecycler.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));

        // Listening starts only after the adapter is attached and the empty view is bound, because
        // onDataChanged touches mScoresEmptyView. It is paired with stopListening in
        // onDestroyView, so snapshots stop arriving once this view is destroyed.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        mRecyclerAdapter.stopListening();
        super.onDestroyView();
    }
}
