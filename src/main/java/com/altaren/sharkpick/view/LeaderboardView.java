/*
 * Shows a labelled, horizontal strip of the top statistics for one time period, filled live from
 * Firestore, with a button that hands the period and label on to the single-leaderboard screen.
 * The constructors inflate and bind the layout. setup then builds the query and the adapter and
 * wires the button, and start and stop attach and detach the adapter's live listener. setup must
 * run before start or stop, because the adapter field is only assigned there.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleLeaderboardActivity;
import com.altaren.sharkpick.holder.LeaderboardCardHolder;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.PositionSyncedFirestoreRecyclerAdapter;

public class LeaderboardView extends FrameLayout {
    /**
     * This is the query limit, so only the three documents with the highest valueAsDouble are
     * fetched and shown as cards.
     */
    private static final int CARDS_LIMIT = 3;

    @BindView(R.id.leaderboard_recycler) RecyclerView mRecycler;
    @BindView(R.id.leaderboard_label) TextView mLabel;
    @BindView(R.id.leaderboard_full_board) Button mFullBoardButton;

    /**
     * Null until setup runs, while start and stop call into it directly.
     */
    FirestoreRecyclerAdapter<UserStatistic, LeaderboardCardHolder> mAdapter;

    public LeaderboardView(Context context) {
        super(context);
        init(context, null);
    }

    public LeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeaderboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // the bind call needs in order to find their ids.
        LayoutInflater.from(context).inflate(R.layout.view_leaderboard, this, true);
        ButterKnife.bind(this);
    }

    public void setup(String timePeriod, String label) {
        mLabel.setText(label);
        // A horizontal, non-reversed layout keeps the cards side by side in query order, highest
        // value first.
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Matches statistics for the given period whose statType is AMOUNT_NETTED, sorted by
        // valueAsDouble from highest down.
        FirestoreRecyclerOptions<UserStatistic> options =
                new FirestoreRecyclerOptions.Builder<UserStatistic>()
                .setQuery(FirebaseFirestore.getInstance()
                        .collection("userStats")
                        .whereEqualTo("timePeriodString", timePeriod)
                        .whereEqualTo("statType", "AMOUNT_NETTED")
                        .orderBy("valueAsDouble", Query.Direction.DESCENDING)
                        .limit(CARDS_LIMIT), UserStatistic.class).build();

        mAdapter = new PositionSyncedFirestoreRecyclerAdapter<UserStatistic, LeaderboardCardHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull LeaderboardCardHolder holder, int position, @NonNull UserStatistic statistic) {
                // The adapter position is handed to the holder together with the statistic, so the
                // first card receives 0.
                holder.setRow(position, statistic);
            }

            @NonNull
            @Override
            public LeaderboardCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_leader_card, parent, false);
                return new LeaderboardCardHolder(view);
            }
        };
        mRecycler.setAdapter(mAdapter);
        // Adds a horizontal divider between cards, and each setup call adds one more decoration to
        // the same recycler.
        mRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));

        mFullBoardButton.setOnClickListener(v -> {
            // The lambda captures the period and label passed to setup, so the button opens the
            // board for the same period and heading.
            SingleLeaderboardActivity.newInstance(getContext(), timePeriod, label);
        });
    }

    public void start() {
        // Begins receiving query snapshots, and the strip stays empty until this is called.
        mAdapter.startListening();
    }

    public void stop() {
        // Detaches the snapshot listener so the strip stops updating.
        mAdapter.stopListening();
    }
}
