/*
 * Shows this month's top 100 users by a positive AMOUNT_NETTED statistic in a list. onViewCreated
 * builds the Firestore query and a position-synced adapter. The adapter's listener starts in
 * onStart and stops in onStop, and onStart always runs after onViewCreated, so the adapter exists
 * whenever those two are called.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.holder.LeaderboardRowHolder;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.PositionSyncedFirestoreRecyclerAdapter;

import java.util.Calendar;

public class LeaderboardFragment extends Fragment {
    @BindView(R.id.leaders_list) RecyclerView mRecyclerView;

    /**
     * Declared as a raw type; it holds the position-synced adapter created in onViewCreated.
     */
    FirestoreRecyclerAdapter mRecyclerAdapter;

    /**
     * Caps the query, so rank 100 is the lowest place shown.
     */
    private static final int LIMIT = 100;

    public static LeaderboardFragment instantiate() {
        return new LeaderboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_leaders, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Only strictly positive netted amounts are kept, so users at zero or below never appear.
        // The rows run from the largest amount down, so list position equals rank minus one.
        Query query = FirebaseFirestore.getInstance().collection("userStats")
                .whereEqualTo("statType", "AMOUNT_NETTED")
                .whereEqualTo("timePeriodString", timePeriodStringForMonth())
                .whereGreaterThan("valueAsDouble", 0)
                .orderBy("valueAsDouble", Query.Direction.DESCENDING)
                .limit(LIMIT);

        FirestoreRecyclerOptions<UserStatistic> options = new FirestoreRecyclerOptions.Builder<UserStatistic>()
                .setQuery(query, UserStatistic.class).build();

        mRecyclerAdapter = new PositionSyncedFirestoreRecyclerAdapter<UserStatistic, LeaderboardRowHolder>(options) {
            @Override
            public void onBindViewHolder(@NonNull LeaderboardRowHolder holder, int position, @NonNull UserStatistic model) {
                // Passes the adapter position, so the holder can derive the row's rank from where
                // the row sits in the list.
                holder.setRow(position, model);
            }

            @NonNull
            @Override
            public LeaderboardRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_leader, viewGroup, false);
                return new LeaderboardRowHolder(view);
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds the period key from the year followed by Calendar.MONTH, which counts from zero with
     * no padding. The fourth month gives the year digits followed by "3", and the eleventh gives
     * them followed by "10". It must match the timePeriodString format stored on the statistics,
     * or the query returns nothing.
     */
    private String timePeriodStringForMonth() {
        final Calendar calendar = Calendar.getInstance();
        return String.format("%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening starts each time the fragment becomes visible, so the list refreshes on
        // return.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping in onStop means no snapshots are delivered while the fragment is off screen.
        mRecyclerAdapter.stopListening();
    }
}
