/*
 * Supplies the two Firestore queries that AvailablePicksActivity runs for another user's profile;
 * the profile user's id comes from the "userId" intent extra.
 */
package com.altaren.sharkpick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.model.PlacedWagerStatus;

public class UserAvailablePicksActivity extends AvailablePicksActivity {
    private static final String TAG =UserAvailablePicksActivity.class.getName();

    @Override
    protected Query getUnlockedPicksQuery() {
        // Approved purchases in which the signed-in user bought picks from the profile user.
        return FirebaseFirestore.getInstance().collection("purchasedPicks")
                .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("sellerId", getProfileUserId())
                .whereEqualTo("status", "APPROVED");
    }

    @Override
    protected Query getAvailablePicksQuery() {
        // The profile user's approved wagers that are flagged unique, with the highest quality
        // score first. In Firestore, equality filters combined with an orderBy on a different
        // field need a composite index.
        return FirebaseFirestore.getInstance().collection("placedWagers")
                .whereEqualTo("userKey", getProfileUserId())
                .whereEqualTo("status", PlacedWagerStatus.APPROVED.name())
                .whereEqualTo("unique", true)
                .orderBy("qualityScore", Query.Direction.DESCENDING);
    }

    private String getProfileUserId() {
        return getIntent().getStringExtra("userId");
    }
}
