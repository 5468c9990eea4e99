/*
 * Lists up to 25 of today's approved, unique, not-yet-started wagers, highest quality score first,
 * and keeps a set of keys for the picks the current user has already unlocked. In onViewCreated a
 * FirebaseUI adapter drives the list from one query. A second snapshot listener on the user's
 * approved purchases adds keys to mUnlockedPickIds and rebinds every row. Each PickHolder receives
 * the wager, its document id and that shared set. Both listeners start in onViewCreated and stop
 * in onDestroyView.
 */
package com.altaren.sharkpick.fragment.picks;

import android.os.Bundle;
import android.util.Log;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.PlacedWager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class PicksFragment extends Fragment {
    /***************************************************************************/
    /********************************* Constants *******************************/
    /***************************************************************************/
    private static final Logger LOGGER = Logger.getLogger(PicksFragment.class.getName());
    public static final String TAG = PicksFragment.class.getName();

    /**
     * Caps the query. With descending quality order, this means the 25 highest-scored matches are
     * shown.
     */
    private static final int PICKS_LIMIT = 25;

    /***************************************************************************/
    /******************************* Member Vars *******************************/
    /***************************************************************************/
    private FirestoreRecyclerAdapter<PlacedWager, PickHolder> mRecyclerAdapter;
    private ListenerRegistration mUnlockedPicksListener;

    @BindView(R.id.picks_list) RecyclerView mRecyclerView;
    /**
     * Grows only from ADDED purchase changes. It is shared by reference with every bound holder,
     * so a rebind always reads its latest contents.
     */
    Set<String> mUnlockedPickIds = new HashSet<>();

    /***************************************************************************/
    /******************************* Constructors ******************************/
    /***************************************************************************/
    public static PicksFragment instantiate() {
        return new PicksFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        Calendar calendar = Calendar.getInstance();
        // The day key joins day of year and year with no separator; for example, day 45 of year
        // 2024 gives "452024". Only wagers whose pickListDays contains that key match.
        Query pickQuery = FirebaseFirestore.getInstance()
                .collection("placedWagers")
                .whereEqualTo("status", "APPROVED")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .whereEqualTo("eventStarted", false)
                .whereArrayContains("pickListDays", String.format("%s%s", calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR)))
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);

        FirestoreRecyclerOptions<PlacedWager> options = new FirestoreRecyclerOptions.Builder<PlacedWager>()
                .setQuery(pickQuery, PlacedWager.class)
                .build();

        mRecyclerAdapter = new FirestoreRecyclerAdapter<PlacedWager, PickHolder>(options) {
            @Override
            public void onBindViewHolder(PickHolder holder, int position, PlacedWager model) {
                // Passes the Firestore document id at this position so the holder can open that
                // exact wager.
                holder.setPick(getSnapshots().getSnapshot(position).getId(), model, mUnlockedPickIds);
            }

            @Override
            public PickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.list_item_pick, parent, false);
                return new PickHolder(view);
            }
        };

        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL));

        // Matches purchases by the signed-in user that are approved and whose event starts after
        // now. currentTimeMillis is divided by 1000 to match the epoch-seconds field. The cutoff
        // is fixed once, when the view is created.
        mUnlockedPicksListener = FirebaseFirestore.getInstance()
                .collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .whereGreaterThan("placedWager.eventStartEpoch", System.currentTimeMillis() / 1000)
                .addSnapshotListener((qs, e) -> {
                    // On error nothing is added and no rebind happens.
                    if (e != null) {
                        Log.e(TAG, "Error listening to unlocked picks", e);
                        return;
                    }

                    // Only ADDED changes count. The first snapshot reports every existing match as
                    // ADDED; later snapshots report only new matches.
                    for (DocumentChange documentChange : qs.getDocumentChanges()) {
                        if (documentChange.getType() == DocumentChange.Type.ADDED) {
                            Map<String, Object> purchasedPickMap = documentChange.getDocument().getData();
                            Map<String, Object> placedWager = (Map<String, Object>) purchasedPickMap.get("placedWager");
                            // The key joins wager pick, picker key and event id with no separator;
                            // for example, OVER, u1 and e9 give "OVERu1e9".
                            String pickKey = String.format("%s%s%s", placedWager.get("wagerPick"), placedWager.get("userKey"), placedWager.get("wagerEventId"));
                            mUnlockedPickIds.add(pickKey);
                        }
                    }
                    // Rebinds all rows so every holder sees the updated set.
                    mRecyclerAdapter.notifyDataSetChanged();
                });

        mRecyclerAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        // Both listeners are tied to the view and end here, matching where onViewCreated started
        // them.
        mUnlockedPicksListener.remove();
        mRecyclerAdapter.stopListening();
        super.onDestroyView();
    }
}
