/*
 * Points the picks screen of AvailablePicksFragment at the current user's follows. It supplies two
 * Firestore queries, one for picks the user has already bought and one for wagers from followed
 * users, along with the message shown when the list is empty. Both queries read the signed-in
 * user's id when they are built.
 */
package com.altaren.sharkpick.fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class FollowedAvailablePicksFragment extends AvailablePicksFragment {
    public static FollowedAvailablePicksFragment instantiate() {
        return new FollowedAvailablePicksFragment();
    }

    /**
     * Caps the followed-wagers query at the 50 entries with the highest qualityScore.
     */
    private static final int PICKS_LIMIT = 50;

    @Override
    protected Query getUnlockedPicksQuery() {
        // Only approved purchases by this user whose event has not started yet. The event start is
        // stored in epoch seconds, so the millisecond clock is divided by 1000: 5,500 ms becomes 5
        // s.
        return FirebaseFirestore.getInstance().collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .whereGreaterThan("placedWager.eventStartEpoch", System.currentTimeMillis() / 1000L);
    }

    @Override
    protected Query getAvailablePicksQuery() {
        // Reads from the followedWagers subcollection under the current user's document, not from
        // a shared collection.
        CollectionReference reference = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("followedWagers");
        // Filters on unique, unstarted wagers with worthwhile odds, then sorts them by
        // qualityScore from high to low.
        return reference
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("eventStarted", false)
                .whereEqualTo("unique", true)
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);
    }

    @Override
    protected String getEmptyText() {
        return "Follow other users to see their picks here.";
    }
}
