/*
 * Lists the leagues that have betting action, as live cards backed by a Firestore query. When the
 * view is created it binds the RecyclerView, builds a query over the leagues collection, and wraps
 * it in a FirestoreRecyclerAdapter that maps each document to FullLeague and draws it with
 * FullLeagueHolder. The adapter listens for changes from onViewCreated until onDestroyView, so the
 * list updates as documents change while the view exists. A new adapter is built each time the
 * view is recreated.
 */
package com.altaren.sharkpick.fragment.leagues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.altaren.sharkpick.model.FullLeague;

public class LeaguesFragment extends Fragment {
    @BindView(R.id.leagues_list) RecyclerView mRecyclerView;
    /**
     * Raw type; it holds the adapter created in onViewCreated and is read again in onDestroyView
     * to stop its listener.
     */
    private FirestoreRecyclerAdapter mRecyclerAdapter;

    public static LeaguesFragment instantiate() {
        return new LeaguesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leagues, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run before mRecyclerView is used below, since that field is filled by the binding.
        ButterKnife.bind(this, view);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Keeps only documents whose actionAvailable is true and orders them by oddsOrder,
        // smallest first, which is the display order of the cards.
        Query query = db.collection("leagues")
                .whereEqualTo("actionAvailable", true)
                .orderBy("oddsOrder", Query.Direction.ASCENDING);
        FirestoreRecyclerOptions<FullLeague> options = new FirestoreRecyclerOptions.Builder<FullLeague>()
                .setQuery(query, FullLeague.class)
                .build();

        // Each snapshot document becomes a FullLeague; the holder is created from list_item_league
        // and receives the model on every bind.
        mRecyclerAdapter = new FirestoreRecyclerAdapter<FullLeague, FullLeagueHolder>(options) {
            @Override
            public void onBindViewHolder(@NonNull FullLeagueHolder holder, int position, @NonNull FullLeague model) {
                holder.setLeague(model);
            }

            @NonNull
            @Override
            public FullLeagueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_league, parent, false);
                return new FullLeagueHolder(view);
            }
        };

        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
        // Starts the snapshot listener; it is paired with stopListening in onDestroyView, and
        // without that pair the listener would keep delivering updates after the view is gone.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        // Stops listening before the view goes away, so no further snapshots are delivered to a
        // destroyed list.
        mRecyclerAdapter.stopListening();
        super.onDestroyView();
    }
}
