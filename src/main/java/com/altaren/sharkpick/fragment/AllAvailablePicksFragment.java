/*
 * Supplies the queries and empty-list message for the shared picks list. The list shows the top 25
 * placed wagers flagged worthwhile and unique whose event has not started, ranked by quality
 * score. A second query finds the signed-in user's approved purchases for events starting later,
 * which the base fragment uses to mark listed picks as already unlocked.
 */
package com.altaren.sharkpick.fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

/**
 * Extension of available picks fragment to include only top picks
 */
public class AllAvailablePicksFragment extends AvailablePicksFragment {
	private static final int PICKS_LIMIT = 25;

	public static AllAvailablePicksFragment instantiate() {
		return new AllAvailablePicksFragment();
	}

	@Override
	protected Query getUnlockedPicksQuery() {
		return FirebaseFirestore.getInstance()
				.collection("purchasedPicks")
				.whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
				.whereEqualTo("status", "APPROVED")
				.whereGreaterThan("placedWager.eventStartEpoch", System.currentTimeMillis() / 1000);
	}

	@Override
	protected Query getAvailablePicksQuery() {
		return FirebaseFirestore.getInstance()
				.collection("placedWagers")
				.whereEqualTo("worthwhileOdds", true)
				.whereEqualTo("unique", true)
				.whereEqualTo("eventStarted", false)
				.orderBy("qualityScore", Query.Direction.DESCENDING)
				.limit(PICKS_LIMIT);
	}

	@Override
	protected String getEmptyText() {
		return "There are no picks available right now in the top " + PICKS_LIMIT + ". Check back soon!";
	}
}
