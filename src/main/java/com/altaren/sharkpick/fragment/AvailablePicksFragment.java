/*
 * Shows a live list of purchasable picks from a subclass-supplied query and marks the ones the
 * user has already bought. onViewCreated binds the views and builds a FirestoreRecyclerAdapter
 * over the available-picks query. It then registers a snapshot listener on the unlocked-picks
 * query that fills a set of composite pick keys. Every bound PickHolder receives that set, and the
 * whole list is redrawn when the set grows. onDestroyView removes the snapshot listener and stops
 * the adapter, pairing both with the view's lifetime.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.fragment.picks.PickHolder;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PurchasedPick;

import java.util.HashSet;
import java.util.Set;

/**
 * A fragment that loads smart picks to buy.
 * <p>
 * The queries and the empty text are provided by the respective implementers since they use the same layout.
 */
public abstract class AvailablePicksFragment extends Fragment {
	private static final String TAG = AvailablePicksFragment.class.getName();

	@BindView(R.id.available_picks_fragment_recycler)
	RecyclerView mRecyclerView;

	@BindView(R.id.available_picks_fragment_empty_text)
	TextView mEmptyText;

	FirestoreRecyclerAdapter<PlacedWager, PickHolder> mRecyclerAdapter;
	private ListenerRegistration mUnlockedPicksListener;
	/**
	 * Keys are wager pick name + user key + event id; the set only grows, since removed or
	 * modified purchases are ignored, and the same instance is handed to every bound holder.
	 */
	private Set<String> mUnlockedPickIds = new HashSet<>();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_available_picks, container, false);

	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// The message is set before the adapter starts, so it is ready whenever onDataChanged
		// makes it visible.
		mEmptyText.setText(getEmptyText());

		FirestoreRecyclerOptions<PlacedWager> options = new FirestoreRecyclerOptions.Builder<PlacedWager>()
				.setQuery(getAvailablePicksQuery(), PlacedWager.class)
				.build();

		mRecyclerAdapter = new FirestoreRecyclerAdapter<PlacedWager, PickHolder>(options) {
			@NonNull
			@Override
			public PickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_item_pick, parent, false);
				return new PickHolder(view);
			}

			@Override
			protected void onBindViewHolder(PickHolder holder, int position, PlacedWager model) {
				// The row's document id comes from the adapter's snapshot list rather than from
				// the model, and the shared unlocked set is passed so the holder can check it.
				holder.setPick(getSnapshots().getSnapshot(position).getId(), model, mUnlockedPickIds);
			}

			@Override
			public void onDataChanged() {
				// Runs after each batch of query results; the empty text shows only when the query
				// currently yields zero documents.
				mEmptyText.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};

		mRecyclerView.setAdapter(mRecyclerAdapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
		// The adapter is attached before listening starts so the first results have a view to
		// fill.
		mRecyclerAdapter.startListening();
		mUnlockedPicksListener = getUnlockedPicksQuery()
				.addSnapshotListener((value, e) -> {
					// On an error or a null snapshot the set is left untouched, so rows keep
					// whatever unlocked state they already had.
					if (e != null || value == null) {
						Log.e(TAG, "Error listening to unlocked picks", e);
						return;
					}

					int initialSize = mUnlockedPickIds.size();

					// Only ADDED changes are read; the first snapshot reports every matching
					// purchase as ADDED, later ones report just new purchases.
					for (DocumentChange change : value.getDocumentChanges()) {
						if (change.getType() == DocumentChange.Type.ADDED) {
							PlacedWager pick = change.getDocument().toObject(PurchasedPick.class).placedWager;
							// Pieces are joined with no separator: a pick named A with user key u1
							// and event e9 gives "Au1e9"; buying the same wager twice yields the
							// same key, which the set stores once.
							String id = pick.wagerPick.name() + pick.userKey + pick.wagerEventId;
							mUnlockedPickIds.add(id);
						}
					}

					// A full redraw happens only if at least one new key arrived, for example size
					// 3 growing to 4; a snapshot that repeats known keys leaves the rows alone.
					if (initialSize < mUnlockedPickIds.size()) {
						mRecyclerAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onDestroyView() {
		// A new snapshot listener is registered each time the view is recreated, so removing it
		// here keeps an old listener from touching released views.
		mUnlockedPicksListener.remove();
		mRecyclerAdapter.stopListening();
		super.onDestroyView();
	}

	protected abstract Query getAvailablePicksQuery();

	protected abstract Query getUnlockedPicksQuery();

	protected abstract String getEmptyText();
}
