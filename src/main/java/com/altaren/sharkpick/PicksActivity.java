/*
 * Shows three live lists of picks, each with at most 25 entries: today's approved top picks, the
 * user's followed picks, and the picks with the biggest amounts risked. Each list is backed by a
 * Firestore query and a PicksFirestoreRecyclerAdapter. That adapter shows or hides its list's
 * empty view whenever its data changes. A separate snapshot listener gathers ids of picks the user
 * has bought whose events have not started yet. Each time that listener fires, every adapter is
 * redrawn so that its rows can show those picks as unlocked. onCreate starts the queries and the
 * listener, and onDestroy stops both.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.fragment.home.HomeTopPickHolder;
import com.altaren.sharkpick.fragment.home.SharkHomeFragment;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.AdUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicksActivity extends BaseSharkActivity {
    private static final String TAG = PicksActivity.class.getName();

    /**
     * Used as the limit of all three queries, so no list ever shows more than 25 picks.
     */
    private static final long PICKS_LIMIT = 25L;

    @BindViews({R.id.picks_top_25_today_tomorrow_all, R.id.picks_top_25_today_tomorrow_following, R.id.picks_top_25_biggest_risks})
    List<RecyclerView> mRecyclers;

    @BindViews({R.id.picks_top_25_today_tomorrow_all_empty, R.id.picks_top_25_today_tomorrow_following_empty, R.id.picks_top_25_biggest_risks_empty})
    List<View> mEmptyViews;

    @BindView(R.id.picks_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.picks_ad)
    AdView mAd;

    /**
     * Each key is the concatenation of wagerPick, userKey and wagerEventId. The set is shared with
     * every row binding, and it only grows while the activity lives.
     */
    private Set<String> mUnlockedPickIds = new HashSet<>();

    private ListenerRegistration  mUnlockedPicksListener;

    /**
     * Adapters are kept in the same index order as mRecyclers and mEmptyViews, so adapter i drives
     * recycler i and empty view i.
     */
    private List<FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder>> mAdapters = new ArrayList<>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picks);

        // Binding has to happen before any field is used, because the toolbar, recyclers, empty
        // views and ad are all still null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapters are created before the listener so that its first callback finds all three
        // adapters in mAdapters to refresh.
        setupTopPicks();
        setupUnlockedPicksListener();

        mAd.loadAd(AdUtil.adRequest());
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no late snapshot callback iterates an adapter list
        // that is being cleared.
        destroyUnlockedPicksListener();
        destroyTopPicks();

        super.onDestroy();
    }


    private void setupTopPicks() {
        // The day key joins the day of the year and the year with no padding. Day 45 gives "45"
        // followed by the four year digits, and day 7 gives a one-digit prefix. The matching day
        // key must appear in a document's pickListDays array for the top or followed query to
        // match it.
        final Calendar now = Calendar.getInstance();

        // TOP PICKS
        final Query topPicksQuery = FirebaseFirestore.getInstance().collection("placedWagers")
                .whereEqualTo("status", "APPROVED")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .whereEqualTo("eventStarted", false)
                .whereArrayContains("pickListDays", String.format("%s%s", now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.YEAR)))
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);

        final FirestoreRecyclerOptions<PlacedWager> topPicksOptions =
                new FirestoreRecyclerOptions.Builder<PlacedWager>().setQuery(topPicksQuery, PlacedWager.class).build();

        // Adding the adapters in this order (top, followed, biggest risks) keeps the get(0),
        // get(1) and get(2) indices aligned with the recyclers and empty views.
        mAdapters.add(new PicksFirestoreRecyclerAdapter(topPicksOptions, mEmptyViews.get(0)));

        mRecyclers.get(0).setAdapter(mAdapters.get(0));
        // startListening begins the live Firestore query. Without it the adapter never receives
        // snapshots and onDataChanged never sets the empty view.
        mAdapters.get(0).startListening();



        // FOLLOWED PICKS
        final Query followingPicksQuery = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getUid()).collection("followedWagers")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .whereEqualTo("eventStarted", false)
                .whereArrayContains("pickListDays", String.format("%s%s", now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.YEAR)))
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);

        final FirestoreRecyclerOptions<PlacedWager> followingPicksOptions =
                new FirestoreRecyclerOptions.Builder<PlacedWager>().setQuery(followingPicksQuery, PlacedWager.class).build();

        // This query reads the signed-in user's followedWagers subcollection, so it needs a user
        // id from FirebaseAuth at this point.
        mAdapters.add(new PicksFirestoreRecyclerAdapter(followingPicksOptions, mEmptyViews.get(1)));

        mRecyclers.get(1).setAdapter(mAdapters.get(1));
        mAdapters.get(1).startListening();



        // BIGGEST RISKS
        final Query biggestRisksQuery = FirebaseFirestore.getInstance().collection("placedWagers")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .whereEqualTo("eventStarted", false)
                .orderBy("amountRiskedNumeric", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);

        final FirestoreRecyclerOptions<PlacedWager> biggestRisksOptions =
                new FirestoreRecyclerOptions.Builder<PlacedWager>().setQuery(biggestRisksQuery, PlacedWager.class).build();

        // Unlike the first query, the biggest-risks query has neither a status filter nor a day
        // filter, and it is ordered by amountRiskedNumeric.
        mAdapters.add(new PicksFirestoreRecyclerAdapter(biggestRisksOptions, mEmptyViews.get(2)));

        mRecyclers.get(2).setAdapter(mAdapters.get(2));
        mAdapters.get(2).startListening();
    }

    private void destroyTopPicks() {
        for (final FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> adapter : mAdapters) {
            adapter.stopListening();
        }

        // Clearing the list after stopping the adapters means that a later snapshot callback finds
        // nothing to refresh.
        mAdapters.clear();
    }

    private void setupUnlockedPicksListener() {
        // The query compares against epoch seconds, so the milliseconds are divided by 1000 with
        // integer division. For example, 1700000500 ms becomes 1700000 s.
        final long now = System.currentTimeMillis() / 1000L;

        final Query query = FirebaseFirestore.getInstance()
                .collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .whereGreaterThan("placedWager.eventStartEpoch", now);

        // The registration is stored so that onDestroy can detach the listener.
        mUnlockedPicksListener = query.addSnapshotListener((snapshots, error) -> {
            if (error != null) {
                Log.e(SharkHomeFragment.class.getName(), "Error listening to unlocked picks", error);

                return;
            }

            for (final DocumentChange dc : snapshots.getDocumentChanges()) {
                // Only ADDED changes add ids; modified or removed purchases leave the set
                // unchanged.
                if (dc.getType() == DocumentChange.Type.ADDED) {
                    final Map data = (Map) dc.getDocument().getData().get("placedWager");

                    // The nested placedWager map supplies the three parts with no separator. A
                    // missing part is formatted as the text "null".
                    final String uniquePickId = String.format("%s%s%s", data.get("wagerPick"), data.get("userKey"),
                            data.get("wagerEventId"));

                    mUnlockedPickIds.add(uniquePickId);
                }
            }

            // A full redraw is needed because the unlocked state lives outside the adapters'
            // snapshots, so Firestore does not report it as a row change.
            for (final FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> adapter : mAdapters) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void destroyUnlockedPicksListener() {
        mUnlockedPicksListener.remove();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of starting a new one.
            case android.R.id.home:
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the screen from any context. No extras are passed, because everything is loaded from
     * Firestore and the signed-in user.
     */
    public static void newInstance(final Context context) {
        final Intent intent = new Intent(context, PicksActivity.class);

        context.startActivity(intent);
    }



    /**
     * Inner class, so it can read the activity's mUnlockedPickIds directly when binding rows.
     */
    private class PicksFirestoreRecyclerAdapter extends FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> {
        private final View mEmptyView;

        public PicksFirestoreRecyclerAdapter(final FirestoreRecyclerOptions<PlacedWager> options, final View emptyView) {
            super(options);

            mEmptyView = emptyView;
        }

        @Override
        public void onBindViewHolder(HomeTopPickHolder viewHolder, int position, PlacedWager model) {
            // The document id is taken from the snapshot at the same position, because the
            // PlacedWager model alone does not carry it.
            final DocumentSnapshot snapshot = getSnapshots().getSnapshot(position);

            viewHolder.setPick(snapshot.getId(), model, mUnlockedPickIds);
        }

        @Override
        public HomeTopPickHolder onCreateViewHolder(ViewGroup group, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(group.getContext());
            final View view = inflater.inflate(R.layout.shark_home_top_pick, group, false);

            return new HomeTopPickHolder(view);
        }


        @Override
        public void onDataChanged() {
            super.onDataChanged();

            // Runs after each batch of snapshot changes, so the empty view tracks the current
            // result: visible when the query returns zero documents, gone otherwise.
            mEmptyView.setVisibility(this.getSnapshots().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
