/*
 * Overrides the two query hooks of AvailablePicksActivity so that both queries cover a single
 * event, whose id comes from the "eventId" intent extra. One query returns the current user's
 * approved purchases for that event, and the other returns the wagers offered on it, capped at
 * PICKS_LIMIT.
 */
package com.altaren.sharkpick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class GameAvailablePicksActivity extends AvailablePicksActivity {

    private static final String TAG = GameAvailablePicksActivity.class.getName();
    private static final int PICKS_LIMIT = 100;

    private String getEventId() {
        return getIntent().getStringExtra("eventId");
    }

    @Override
    protected Query getUnlockedPicksQuery() {
        return FirebaseFirestore.getInstance()
                .collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("placedWager.wagerEventId", getEventId())
                .whereEqualTo("status", "APPROVED");
    }

    @Override
    protected Query getAvailablePicksQuery() {
        return FirebaseFirestore.getInstance()
                .collection("placedWagers")
                .whereEqualTo("wagerEventId", getEventId())
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .orderBy("qualityScore", Query.Direction.DESCENDING)
                .limit(PICKS_LIMIT);
    }
}
