/*
 * Shows a live list of wagerable events for one league, soonest start first, and redraws it
 * whenever the bet slip changes. The league is stored in the fragment arguments by instantiate and
 * read back in onViewCreated to build a Firestore query. A FirebaseUI adapter turns each result
 * into an EventHolder, and each holder also gets the shared bet-slip preferences opened in
 * onAttach. Between onStart and onStop the fragment is registered on the app bus, and each
 * BetSlipUpdatedEvent rebinds every row. The adapter listens from view creation until
 * onDestroyView.
 */
package com.altaren.sharkpick.fragment.odds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.altaren.sharkpick.SharkBus;
import com.altaren.sharkpick.bus.BetSlipUpdatedEvent;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.League;
import com.squareup.otto.Subscribe;

import java.util.logging.Logger;

public class OddsFragment extends Fragment {
    private static final Logger LOGGER = Logger.getLogger(OddsFragment.class.getName());

    /**
     * Created in onViewCreated. The bus callback and onDestroyView rely on it being set by then,
     * which holds because onStart always follows onViewCreated.
     */
    private FirestoreRecyclerAdapter mRecyclerAdapter;
    /**
     * Opened in onAttach, which runs before any view exists, so it is non-null when the adapter
     * hands it to each EventHolder.
     */
    private SharedPreferences mBetSlipItemPrefs;

    @BindView(R.id.odds_list) RecyclerView mRecyclerView;

    /**
     * The only place that stores the league argument. getLeague casts it back, and a fragment
     * built any other way has no arguments for it to read.
     */
    public static OddsFragment instantiate(final League league) {
        OddsFragment fragment = new OddsFragment();
        Bundle args = new Bundle();
        args.putSerializable("league", league);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only while registered, between onStart and onStop, so the adapter already exists. A
     * full data-set change rebinds every visible row so the holders redraw against the current bet
     * slip.
     */
    @Subscribe
    public void onOddsUpdated(BetSlipUpdatedEvent betSlipUpdatedEvent) {
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        SharkBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        SharkBus.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the application context, so the preferences are not tied to the host activity. Any
        // code that reads or writes the same slip shares it only through this file name.
        mBetSlipItemPrefs = context.getApplicationContext().getSharedPreferences("betslipitems", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_odds, container, false);
    }

    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Filters by league name and the wagerable flag, then sorts by start time ascending so the
        // soonest events come first.
        Query oddsQuery = FirebaseFirestore.getInstance()
                .collection("events")
                .whereEqualTo("league", getLeague().name())
                .whereEqualTo("wagerable", true)
                .orderBy("eventStartEpoch", Query.Direction.ASCENDING);

        FirestoreRecyclerOptions<Event> options = new FirestoreRecyclerOptions.Builder<Event>()
                .setQuery(oddsQuery, Event.class)
                .build();

        // Each row binds one Event snapshot, and every view holder is built with the shared
        // bet-slip preferences.
        mRecyclerAdapter = new FirestoreRecyclerAdapter<Event, EventHolder>(options) {
            @Override
            public void onBindViewHolder(EventHolder holder, int position, Event model) {
                holder.setEvent(model);
            }

            @Override
            public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.list_item_event_odds, parent, false);
                return new EventHolder(view, mBetSlipItemPrefs);
            }
        };

        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL));

        // Listening starts here and ends in onDestroyView, so the list keeps following Firestore
        // changes even while the fragment is stopped.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        mRecyclerAdapter.stopListening();
        super.onDestroyView();
    }

    private League getLeague() {
        return (League) getArguments().getSerializable("league");
    }
}
