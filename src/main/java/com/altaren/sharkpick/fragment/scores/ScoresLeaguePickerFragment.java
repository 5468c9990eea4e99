/*
 * Shows a live, divider-separated list of leagues read from Firestore, keeping only those flagged
 * scoresVisible and ordering them by scoresOrder. onViewCreated binds the recycler view, builds
 * the query and wraps it in a FirestoreRecyclerAdapter. Each document is mapped to FullLeague and
 * shown through ScoresLeagueHolder. The adapter receives data only while it is listening, between
 * onStart and onStop.
 */
package com.altaren.sharkpick.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class ScoresLeaguePickerFragment extends Fragment {

    @BindView(R.id.leagues_list)
    RecyclerView mRecyclerView;

    private FirestoreRecyclerAdapter<FullLeague, ScoresLeagueHolder> mRecyclerAdapter;

    public static ScoresLeaguePickerFragment instantiate() {
        return new ScoresLeaguePickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leagues, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Results are sorted ascending, so the smallest scoresOrder value appears first.
        Query query = FirebaseFirestore.getInstance().collection("leagues")
                .whereEqualTo("scoresVisible", true)
                .orderBy("scoresOrder", Query.Direction.ASCENDING);

        FirestoreRecyclerOptions<FullLeague> options = new FirestoreRecyclerOptions.Builder<FullLeague>()
                .setQuery(query, FullLeague.class)
                .build();

        // Rows are inflated from the platform's single-line list item layout, and each snapshot's
        // model is handed to the holder to show its name.
        mRecyclerAdapter = new FirestoreRecyclerAdapter<FullLeague, ScoresLeagueHolder>(options) {
            @Override
            public void onBindViewHolder(ScoresLeagueHolder holder, int position, FullLeague model) {
                holder.setLeague(model);
            }

            @Override
            public ScoresLeagueHolder onCreateViewHolder(ViewGroup group, int viewType) {
                View view = LayoutInflater.from(group.getContext())
                        .inflate(android.R.layout.simple_list_item_1, group, false);

                return new ScoresLeagueHolder(view);
            }
        };

        // The adapter is attached before any data arrives; rows appear once listening starts in
        // onStart.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on mRecyclerAdapter having been built in onViewCreated, which the fragment
        // lifecycle runs before onStart.
        mRecyclerAdapter.startListening();
    }

    @Override
    public void onStop() {
        // Stopping before super.onStop() detaches the snapshot listener while the fragment is
        // still started, so no updates reach the list while it is stopped.
        mRecyclerAdapter.stopListening();
        super.onStop();
    }
}
