/*
 * Lists one user's approved or finished bets or parlays, newest first, loading them page by page
 * from Firestore. instantiate stores the page type and user key as arguments, and onViewCreated
 * reads them back to choose the collection, model class and empty text. It then builds a paging
 * adapter whose loading-state callback switches between the list and the empty message. The
 * getters read getArguments directly, so the fragment must be created through instantiate. The
 * adapter starts in onViewCreated and stops in onDestroyView.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.holder.CompletedWagerHolder;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;

import java.util.Arrays;

/**
 * A fragment that loads all previous wagers for a user based on the page type provided.
 */
public class BetsOrParlaysListFragment extends Fragment {
	@BindView(R.id.my_bets_fragment_recycler)
	RecyclerView mRecyclerView;

	@BindView(R.id.my_bets_fragment_empty_text)
	TextView mEmptyText;

	/**
	 * Left as a raw type because it holds either a PlacedWager or a PlacedParlay adapter,
	 * depending on the page type.
	 */
	FirestorePagingAdapter mRecyclerAdapter;

	public static BetsOrParlaysListFragment instantiate(PageType pageType, String userKey) {
		BetsOrParlaysListFragment fragment = new BetsOrParlaysListFragment();
		Bundle args = new Bundle();
		// The enum is stored as a Serializable under "type", and the user key under "userId";
		// getPageType and getUserId read back these exact keys.
		args.putSerializable("type", pageType);
		args.putString("userId", userKey);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_bets_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// Adding a PageType constant needs a case here, in getQuery, and in the if-chain below;
		// otherwise these switches throw UnsupportedOperationException.
		mEmptyText.setText(getEmptyText());

		Query query = getQuery();

		// Make the paging adapter for the appropriate wager type
		// Makes the assumption that all fields in the PlacedWager and PlacedParlay classes match
		// those in the database. Otherwise the call to toObject(...) will fail.
		PagedList.Config config = new PagedList.Config.Builder()
				.setEnablePlaceholders(false)
				.setPrefetchDistance(5)
				.setPageSize(10)
				.build();

		if (getPageType() == PageType.BET) {
			// The config above requests pages of 10 without placeholders; the next page is fetched
			// when the user scrolls within 5 items of the last loaded one, e.g. at row 5 of the
			// first 10.
			FirestorePagingOptions<PlacedWager> options = new FirestorePagingOptions.Builder<PlacedWager>()
					.setQuery(query, config, PlacedWager.class)
					.build();

			mRecyclerAdapter = new FirestorePagingAdapter<PlacedWager, CompletedWagerHolder>(options) {
				@Override
				protected void onBindViewHolder(CompletedWagerHolder holder, int position, PlacedWager wager) {
					// getItem returns the row's DocumentSnapshot, whose id is passed along with
					// the deserialized wager.
					holder.setWager(getItem(position).getId(), wager);
				}

				@NonNull
				@Override
				public CompletedWagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
					View view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.list_item_completed_wager, parent, false);
					return new CompletedWagerHolder(view);
				}

				@Override
				protected void onLoadingStateChanged(@NonNull LoadingState state) {
					super.onLoadingStateChanged(state);
					// Recomputed on every loading-state change: the list shows once at least one
					// item is loaded, otherwise the empty text, and each call leaves exactly one
					// of the two visible.
					if (getItemCount() > 0) {
						mRecyclerView.setVisibility(View.VISIBLE);
						mEmptyText.setVisibility(View.GONE);
					} else {
						mEmptyText.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
				}
			};
		} else if (getPageType() == PageType.PARLAY) {
			FirestorePagingOptions<PlacedParlay> options = new FirestorePagingOptions.Builder<PlacedParlay>()
					.setQuery(query, config, PlacedParlay.class)
					.build();

			mRecyclerAdapter = new FirestorePagingAdapter<PlacedParlay, CompletedWagerHolder>(options) {
				@Override
				protected void onBindViewHolder(CompletedWagerHolder holder, int position, PlacedParlay parlay) {
					// Parlay rows reuse the completed-wager holder and layout; only the setter
					// differs.
					holder.setParlay(getItem(position).getId(), parlay);
				}

				@NonNull
				@Override
				public CompletedWagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
					View view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.list_item_completed_wager, parent, false);
					return new CompletedWagerHolder(view);
				}

				@Override
				protected void onLoadingStateChanged(@NonNull LoadingState state) {
					if (getItemCount() > 0) {
						mRecyclerView.setVisibility(View.VISIBLE);
						mEmptyText.setVisibility(View.GONE);
					} else {
						mEmptyText.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
				}
			};
		}

		// Only BET or PARLAY reach this point, because getQuery has already thrown for anything
		// else, so one branch above has set mRecyclerAdapter.
		mRecyclerView.setAdapter(mRecyclerAdapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
		// Starting begins the first page load; onDestroyView stops the adapter, because a new one
		// is built whenever the view is recreated.
		mRecyclerAdapter.startListening();
	}

	@Override
	public void onDestroyView() {
		mRecyclerAdapter.stopListening();
		super.onDestroyView();
	}

	private PageType getPageType() {
		// Reads back the enum stored by instantiate under "type".
		return (PageType) getArguments().getSerializable("type");
	}

	private String getUserId() {
		return getArguments().getString("userId");
	}

	private Query getQuery() {
		// Both queries match the user's documents whose status is APPROVED or FINISHED and sort by
		// submittedEpoch descending; they differ only in collection.
		switch (getPageType()) {
			case BET:
				return FirebaseFirestore.getInstance()
						.collection("placedWagers")
						.whereEqualTo("userKey", getUserId())
						.whereIn("status", Arrays.asList("APPROVED", "FINISHED"))
						.orderBy("submittedEpoch", Query.Direction.DESCENDING);
			case PARLAY:
				return FirebaseFirestore.getInstance()
						.collection("placedParlays")
						.whereEqualTo("userKey", getUserId())
						.whereIn("status", Arrays.asList("APPROVED", "FINISHED"))
						.orderBy("submittedEpoch", Query.Direction.DESCENDING);
			default:
				// Not reached with the current two constants; any new PageType lands here until a
				// query is added.
				throw new UnsupportedOperationException("No implementation for page type");
		}
	}

	private String getEmptyText() {
		switch (getPageType()) {
			case BET:
				return "This user hasn't made any bets.";
			case PARLAY:
				return "This user hasn't made any parlays.";
			default:
				throw new UnsupportedOperationException("Page type not implemented");
		}
	}

	/**
	 * The type of page to load.
	 */
	public enum PageType {
		/**
		 * BET reads placedWagers into PlacedWager; PARLAY reads placedParlays into PlacedParlay.
		 */
		BET,
		PARLAY
	}
}
