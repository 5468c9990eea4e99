/*
 * Lists one user's single bets and parlays for one bet page, merged into a single RecyclerView
 * sorted by submission time, newest first. The page is stored in the fragment arguments by
 * instantiate and read back whenever a query or the empty text is built. onViewCreated registers
 * one Firestore listener on placedWagers and one on placedParlays, each filtered for that page.
 * Both apply every snapshot's document changes to a shared SortedList of wrappers that drives the
 * adapter. After each snapshot either the list or the empty text is shown, and both listeners are
 * removed in onDestroyView.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.holder.CompletedWagerHolder;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerStatus;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class MyBetsListFragment extends Fragment {

    /**
     * The page goes into the argument bundle rather than a field, so it is still there when the
     * system recreates the fragment from its arguments.
     */
    public static MyBetsListFragment instantiate(MyBetsFragment.MyBetsPager.BetPage page) {
        MyBetsListFragment fragment = new MyBetsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", page);
        fragment.setArguments(args);
        return fragment;
    }

    private MyBetsFragment.MyBetsPager.BetPage getPageType() {
        // Arguments exist only for fragments made through instantiate. The cast assumes the "type"
        // entry holds a BetPage.
        return (MyBetsFragment.MyBetsPager.BetPage) getArguments().getSerializable("type");
    }

    @BindView(R.id.my_bets_fragment_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.my_bets_fragment_empty_text)
    TextView mEmptyText;
    private ListenerRegistration mWagersListener;
    private ListenerRegistration mParlaysListener;

    /**
     * Entries are kept in the order set by compare below, not by arrival. Both listeners write
     * into this one list.
     */
    SortedList<SingleBetOrParlayWrapper> mSinglesAndParlays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bets_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The empty text depends only on the page, so it is set once here.
        mEmptyText.setText(getEmptyText());

        mWagersListener = getWagersQuery()
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    if (e != null) {
                        Log.e(MyBetsFragment.class.getName(), "Error listening to wagers", e);
                        return;
                    }

                    // Batching holds back adapter notifications until endBatchedUpdates, so a
                    // snapshot with many changes is dispatched in one pass.
                    mSinglesAndParlays.beginBatchedUpdates();

                    // Firestore lists every matching document as ADDED in the first snapshot and
                    // only the differences afterwards, so this loop keeps the list in step with
                    // the query result.
                    for (DocumentChange change : queryDocumentSnapshots.getDocumentChanges()) {
                        final QueryDocumentSnapshot document = change.getDocument();
                        switch (change.getType()) {
                            case ADDED:
                                // A single bet is wrapped with the BET tag, so the adapter binds
                                // it as a wager.
                                final SingleBetOrParlayWrapper singleBet = new SingleBetOrParlayWrapper(document.getId(), document.toObject(PlacedWager.class));
                                mSinglesAndParlays.add(singleBet);
                                break;
                            case MODIFIED:
                                final SingleBetOrParlayWrapper updatedSingleBet = new SingleBetOrParlayWrapper(document.getId(), document.toObject(PlacedWager.class));
                                // The entry is found by document id, since indexOf searches by
                                // the submitted epoch, which may have moved. Added again, the
                                // entry is re-sorted.
                                remove(document.getId(), mSinglesAndParlays);
                                mSinglesAndParlays.add(updatedSingleBet);
                                break;
                            case REMOVED:
                                // A document that leaves the query is removed by id. For example,
                                // on the Open page an APPROVED wager that becomes FINISHED no
                                // longer matches.
                                remove(document.getId(), mSinglesAndParlays);
                                break;
                        }
                    }

                    mSinglesAndParlays.endBatchedUpdates();
                    // Runs after every snapshot, including one that adds or removes nothing.
                    showEmptyViewIfEmpty();
                });

        mParlaysListener = getParlaysQuery()
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    if (e != null) {
                        Log.e(MyBetsFragment.class.getName(), "Error listening to parlays", e);
                        return;
                    }

                    // Parlays go into the same list as single bets, so the two kinds are
                    // interleaved by submission time.
                    mSinglesAndParlays.beginBatchedUpdates();
                    for (DocumentChange change : queryDocumentSnapshots.getDocumentChanges()) {
                        final QueryDocumentSnapshot document = change.getDocument();
                        switch (change.getType()) {
                            case ADDED:
                                // Tagged PARLAY, so onBindViewHolder calls setParlay for it.
                                mSinglesAndParlays.add(new SingleBetOrParlayWrapper(document.getId(), document.toObject(PlacedParlay.class)));
                                break;
                            case MODIFIED:
                                final SingleBetOrParlayWrapper updatedParlay = new SingleBetOrParlayWrapper(document.getId(), document.toObject(PlacedParlay.class));
                                // As with wagers, the old entry is found by document id and the
                                // new one is added, so it sorts into place.
                                remove(document.getId(), mSinglesAndParlays);
                                mSinglesAndParlays.add(updatedParlay);
                                break;
                            case REMOVED:
                                remove(document.getId(), mSinglesAndParlays);
                                break;
                        }
                    }

                    mSinglesAndParlays.endBatchedUpdates();
                    showEmptyViewIfEmpty();
                });

        // Positions in this adapter are SortedList positions. The callback below forwards the
        // list's inserts, removals, moves and changes to this adapter.
        RecyclerView.Adapter<CompletedWagerHolder> innerAdapter = new RecyclerView.Adapter<CompletedWagerHolder>() {
            @NonNull
            @Override
            public CompletedWagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_completed_wager, parent, false);
                return new CompletedWagerHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull CompletedWagerHolder holder, int position) {
                final SingleBetOrParlayWrapper data = mSinglesAndParlays.get(position);
                // A wrapper holds exactly one model, chosen by its tag, and the holder is given
                // the matching one.
                switch(data.singleOrParlay) {
                    case BET:
                        holder.setWager(data.documentId, data.placedWager);
                        break;
                    case PARLAY:
                        holder.setParlay(data.documentId, data.placedParlay);
                        break;
                }
            }

            @Override
            public int getItemCount() {
                return mSinglesAndParlays.size();
            }
        };

        // Both listeners above read this list, so it has to be assigned before their first
        // snapshot is handled.
        mSinglesAndParlays = new SortedList<>(SingleBetOrParlayWrapper.class, new SortedListAdapterCallback<SingleBetOrParlayWrapper>(innerAdapter) {
            @Override
            public int compare(SingleBetOrParlayWrapper o1, SingleBetOrParlayWrapper o2) {
                // The arguments are swapped to sort descending: an entry submitted later compares
                // as smaller and sits nearer the top.
                return o2.getComparisonEpoch().compareTo(o1.getComparisonEpoch());
            }

            @Override
            public boolean areContentsTheSame(SingleBetOrParlayWrapper oldItem, SingleBetOrParlayWrapper newItem) {
                // For two entries of the same kind, the unused field is null in both. Only the set
                // model's equals then decides whether the row is redrawn.
                return Objects.equals(oldItem.placedWager, newItem.placedWager) && Objects.equals(oldItem.placedParlay, newItem.placedParlay);
            }

            @Override
            public boolean areItemsTheSame(SingleBetOrParlayWrapper item1, SingleBetOrParlayWrapper item2) {
                // SortedList calls this when an added entry compares equal to one already present.
                // With the same document id it replaces that entry instead of adding a second row.
                return item1.documentId.equals(item2.documentId);
            }
        });

        mRecyclerView.setAdapter(innerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
    }

    private static final String TAG = MyBetsListFragment.class.getName();
    /**
     * Scans from the top and removes the first entry with this document id. If none matches, an
     * error is logged and the list is left as it is.
     */
    private void remove(String documentId, SortedList<SingleBetOrParlayWrapper> wagers) {
        int desiredIndex = -1;
        for (int i = 0; i < wagers.size(); i++) {
            SingleBetOrParlayWrapper wrapper = wagers.get(i);
            if (wrapper.documentId.equals(documentId)) {
                desiredIndex = i;
                break;
            }
        }

        if (desiredIndex != -1) {
            wagers.removeItemAt(desiredIndex);
        }
        else {
            Log.e(TAG, "Trying to remove an item that is not in the list");
        }
    }

    /**
     * Exactly one of the list and the empty text is visible at a time. An empty list shows the
     * text for this page.
     */
    private void showEmptyViewIfEmpty() {
        if (mSinglesAndParlays.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }
        else {
            mEmptyText.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so each new view gets one fresh pair of
        // listeners and a destroyed view gets no further snapshots.
        mParlaysListener.remove();
        mWagersListener.remove();

        super.onDestroyView();
    }

    /**
     * Every page limits results to the user's own wagers and sorts them by submittedEpoch, newest
     * first. ALL, OPEN and SETTLED filter on the status field; WON and LOST filter on the result
     * field.
     */
    private Query getWagersQuery() {
        final String currentUserKey = FirebaseAuth.getInstance().getUid();
        MyBetsFragment.MyBetsPager.BetPage pageType = getPageType();
        switch(pageType) {
            // ALL accepts both APPROVED and FINISHED through one whereIn filter.
            case ALL:
                return FirebaseFirestore.getInstance().collection("placedWagers")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereIn("status", Arrays.asList(PlacedWagerStatus.APPROVED, PlacedWagerStatus.FINISHED))
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            // OPEN shows only APPROVED documents, the same filter MyBetsFragment counts for its
            // badge.
            case OPEN:
                return FirebaseFirestore.getInstance().collection("placedWagers")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("status", "APPROVED")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case SETTLED:
                return FirebaseFirestore.getInstance().collection("placedWagers")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("status", "FINISHED")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            // WON and LOST filter on result instead of status, so the status field does not narrow
            // these pages.
            case WON:
                return FirebaseFirestore.getInstance().collection("placedWagers")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("result", "WIN")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case LOST:
                return FirebaseFirestore.getInstance().collection("placedWagers")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("result", "LOSS")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            // Reached only for a BetPage constant that has no query here.
            default:
                throw new UnsupportedOperationException("No implementation for page type");
        }
    }

    /**
     * Same page rules as getWagersQuery, applied to the placedParlays collection.
     */
    private Query getParlaysQuery() {
        final String currentUserKey = FirebaseAuth.getInstance().getUid();
        MyBetsFragment.MyBetsPager.BetPage pageType = getPageType();
        switch(pageType) {
            case ALL:
                return FirebaseFirestore.getInstance().collection("placedParlays")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereIn("status", Arrays.asList(PlacedWagerStatus.APPROVED, PlacedWagerStatus.FINISHED))
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case OPEN:
                return FirebaseFirestore.getInstance().collection("placedParlays")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("status", "APPROVED")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case SETTLED:
                return FirebaseFirestore.getInstance().collection("placedParlays")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("status", "FINISHED")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case WON:
                return FirebaseFirestore.getInstance().collection("placedParlays")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("result", "WIN")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            case LOST:
                return FirebaseFirestore.getInstance().collection("placedParlays")
                        .whereEqualTo("userKey", currentUserKey)
                        .whereEqualTo("result", "LOSS")
                        .orderBy("submittedEpoch", Query.Direction.DESCENDING);
            default:
                throw new UnsupportedOperationException("No implementation for page type");
        }
    }

    /**
     * One message per page, shown by showEmptyViewIfEmpty when the merged list has no entries.
     */
    private String getEmptyText() {
        MyBetsFragment.MyBetsPager.BetPage pageType = getPageType();
        switch(pageType) {
            case ALL:
                return "You haven't placed any bets yet!";
            case OPEN:
                return "No bets open. Maybe take some action?";
            case SETTLED:
                return "Your bet history will appear here.";
            case WON:
                return "You can't win if you quit!";
            case LOST:
                return "No losses yet\u2026hopefully it stays that way.";
            default:
                throw new UnsupportedOperationException("Page type not implemented");
        }
    }

    /**
     * Lets single bets and parlays share one SortedList. Each wrapper holds the document id, a
     * kind tag and exactly one of the two models, with the other left null.
     */
    private static class SingleBetOrParlayWrapper {
        String documentId;
        SingleBetOrParlay singleOrParlay;
        PlacedWager placedWager;
        PlacedParlay placedParlay;

        public SingleBetOrParlayWrapper(String documentId, PlacedWager placedWager) {
            this.documentId = documentId;
            this.singleOrParlay = SingleBetOrParlay.BET;
            this.placedWager = placedWager;
        }

        public SingleBetOrParlayWrapper(String documentId, PlacedParlay placedParlay) {
            this.documentId = documentId;
            this.singleOrParlay = SingleBetOrParlay.PARLAY;
            this.placedParlay = placedParlay;
        }

        /**
         * Gives the sort key. A missing submittedEpoch falls back to the time of the call, so such
         * an entry sorts as newest and its key changes each time it is compared.
         */
        private Date getComparisonEpoch() {
            switch(singleOrParlay) {
                case BET:
                    return placedWager.submittedEpoch == null ? new Date() : placedWager.submittedEpoch;
                case PARLAY:
                    return placedParlay.submittedEpoch == null ? new Date() : placedParlay.submittedEpoch;
                default:
                    // Not reached, since both constructors set the kind.
                    throw new IllegalStateException();
            }
        }

        /**
         * Equality and hash use only the document id, ignoring kind and content.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SingleBetOrParlayWrapper that = (SingleBetOrParlayWrapper) o;
            return Objects.equals(documentId, that.documentId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(documentId);
        }

        /**
         * Tells which model field in the wrapper is set.
         */
        public enum SingleBetOrParlay {
            BET,
            PARLAY
        }
    }
}
