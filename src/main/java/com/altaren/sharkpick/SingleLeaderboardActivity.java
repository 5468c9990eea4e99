/*
 * Shows a leaderboard of user statistics for one time period, read live from the Firestore
 * "userStats" collection into a RecyclerView. newInstance packs the time period and title into the
 * intent. onCreate reads them back, builds the query and an adapter that binds each snapshot to a
 * LeaderboardRowHolder with its position, and starts listening. onDestroy stops the listener that
 * onCreate started, so the two calls stay paired over the activity's life.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.holder.LeaderboardRowHolder;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.PositionSyncedFirestoreRecyclerAdapter;

public class SingleLeaderboardActivity extends BaseSharkActivity {

    /**
     * Caps the query, so when more users match, only the 100 highest values appear.
     */
    private static final int MAX_ROWS = 100;

    @BindView(R.id.single_leaderboard_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.single_leaderboard_toolbar)
    Toolbar mToolbar;

    private FirestoreRecyclerAdapter<UserStatistic, LeaderboardRowHolder> mAdapter;

    /**
     * Extra keys must match those read in getTimePeriod and getScreenTitle. A missing extra comes
     * back as null from those getters.
     */
    public static void newInstance(Context context, String timePeriod, String screenTitle) {
        Intent intent = new Intent(context, SingleLeaderboardActivity.class);
        intent.putExtra("time_period", timePeriod);
        intent.putExtra("screen_title", screenTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_leaderboard);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getScreenTitle());

        // Keeps only positive net amounts for the chosen period, highest first. For example,
        // values 120.5, 0 and -40 give a single row, 120.5, since zero and losses fail the
        // greater-than test. The inequality and the first ordering use the same field, which
        // Firestore requires for such a query.
        Query query = FirebaseFirestore.getInstance()
                .collection("userStats")
                .whereEqualTo("statType", "AMOUNT_NETTED")
                .whereEqualTo("timePeriodString", getTimePeriod())
                .whereGreaterThan("valueAsDouble", 0)
                .orderBy("valueAsDouble", Query.Direction.DESCENDING)
                .limit(MAX_ROWS);

        FirestoreRecyclerOptions<UserStatistic> options = new FirestoreRecyclerOptions.Builder<UserStatistic>()
                .setQuery(query, UserStatistic.class)
                .build();

        mAdapter = new PositionSyncedFirestoreRecyclerAdapter<UserStatistic, LeaderboardRowHolder>(options) {
            @Override
            protected void onBindViewHolder(LeaderboardRowHolder holder, int position, UserStatistic model) {
                // Position is passed along with the model. Because the query sorts descending,
                // position 0 holds the highest value.
                holder.setRow(position, model);
            }

            @Override
            public LeaderboardRowHolder onCreateViewHolder(ViewGroup group, int viewType) {
                View view = LayoutInflater.from(group.getContext())
                        .inflate(R.layout.list_item_leader, group, false);

                return new LeaderboardRowHolder(view, false);
            }
        };

        // The adapter is attached before listening starts, so the first snapshot already has a
        // RecyclerView to fill.
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter.startListening();
    }

    @Override
    protected void onDestroy() {
        // Stops the snapshot listener started in onCreate. Without it, Firestore updates would
        // keep reaching the adapter after the activity is gone.
        mAdapter.stopListening();
        super.onDestroy();
    }

    private String getTimePeriod() {
        return getIntent().getStringExtra("time_period");
    }

    private String getScreenTitle() {
        return getIntent().getStringExtra("screen_title");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes
            // this activity, returning to whatever started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
