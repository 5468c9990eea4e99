/*
 * Supplies the two Firestore queries the shared pick-list screen runs: the picks the signed-in
 * user has already unlocked, and the picks to list.
 */
package com.altaren.sharkpick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class AllAvailablePicksActivity extends AvailablePicksActivity {

    private static final int PICKS_LIMIT = 100;

    @Override
    protected Query getUnlockedPicksQuery() {
        // Approved purchases by this user whose event start is still ahead; the start is kept in
        // epoch seconds, so the millisecond clock is divided by 1000.
        return FirebaseFirestore.getInstance().collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .whereGreaterThan("placedWager.eventStartEpoch", System.currentTimeMillis() / 1000);
    }

    @Override
    protected Query getAvailablePicksQuery() {
        // Lists at most 100 unique, not-yet-started picks, best qualityScore first.
        return FirebaseFirestore.getInstance().collection("placedWagers")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("eventStarted", false)
                .whereEqualTo("unique", true)
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);
    }
}
