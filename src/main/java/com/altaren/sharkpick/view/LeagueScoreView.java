/*
 * Shows a titled list of one league's events on a given day, read live from Firestore, and keeps
 * the whole view gone until the list has at least one event. startListening sets the title, builds
 * the query and adapter and begins listening, and each data change then toggles visibility.
 * stopListening needs a prior startListening, because the adapter is created there.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.fragment.home.HomeUpcomingEventHolder;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.League;

public class LeagueScoreView extends FrameLayout {

    @BindView(R.id.view_league_scores_recycler) RecyclerView mRecycler;
    @BindView(R.id.view_league_scores_title) TextView mTitle;
    /**
     * Created anew by each startListening call and null before the first.
     */
    private FirestoreRecyclerAdapter<Event, HomeUpcomingEventHolder> mRecyclerAdapter;

    public LeagueScoreView(Context context) {
        super(context);
        init(context, null);
    }

    public LeagueScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeagueScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LeagueScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Hidden from the start, so nothing shows before the first snapshot arrives.
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.view_league_score, this, true);
        ButterKnife.bind(this);
    }

    public void startListening(String league, int year, int dayOfYear) {
        // The league string must be an exact League constant name, otherwise valueOf throws
        // IllegalArgumentException before any query runs.
        mTitle.setText(League.valueOf(league).shortDescription);
        // Selects events of that league whose year and day-of-year both match, earliest start
        // first.
        final Query query = FirebaseFirestore.getInstance()
                .collection("events")
                .whereEqualTo("league", league)
                .whereEqualTo("eventYear", year)
                .whereEqualTo("eventDayOfYear", dayOfYear)
                .orderBy("eventStartEpoch", Query.Direction.ASCENDING);
        FirestoreRecyclerOptions<Event> options = new FirestoreRecyclerOptions.Builder<Event>()
                .setQuery(query, Event.class).build();
        mRecyclerAdapter = new FirestoreRecyclerAdapter<Event, HomeUpcomingEventHolder>(options) {
            @Override
            public void onBindViewHolder(@NonNull HomeUpcomingEventHolder holder, int position, Event event) {
                holder.setEvent(event, v -> {
                    // Each row opens the detail screen for its own event key when tapped.
                    SingleEventActivity.newInstance(v.getContext(), event.key);
                });
            }

            @NonNull
            @Override
            public HomeUpcomingEventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shark_home_upcoming_event, parent, false);
                return new HomeUpcomingEventHolder(view);
            }

            @Override
            public void onDataChanged() {
                // Runs after each batch of snapshot changes. With no events the view is set to
                // GONE, and with at least one it becomes VISIBLE.
                setVisibility(getSnapshots().isEmpty() ? View.GONE : View.VISIBLE);
            }
        };
        mRecycler.setAdapter(mRecyclerAdapter);
        // Listening begins right away, so results arrive without a separate start call.
        mRecyclerAdapter.startListening();
    }

    public void stopListening() {
        mRecyclerAdapter.stopListening();
    }
}
