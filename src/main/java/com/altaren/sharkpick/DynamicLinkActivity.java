/*
 * Entry point for incoming dynamic links that decides which screen to open. It resolves the link
 * from the launching intent, strips the expected link prefix and splits the rest on "/" into a
 * type and an id. Signed-in users go to handleLinkLoggedIn, which starts LoggedInActivity in a
 * fresh task with a detail screen above it for bet, parlay, event and profile links. Signed-out
 * users go to StartupActivity, after any referrer id from a "refer" link has been stored. A
 * missing link, a link with another prefix, or a failed lookup also leads to StartupActivity.
 */
package com.altaren.sharkpick;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.ReferralHelper;

public class DynamicLinkActivity extends BaseSharkActivity {

    private static final String TAG = DynamicLinkActivity.class.getName();
    private static final int RC_SIGN_IN = 252;
    private SharedPreferences mSavedDeepLinkPref;
    private ReferralHelper mReferralHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link);
        mSavedDeepLinkPref = getSharedPreferences("deep_link_storage", MODE_PRIVATE);
        mReferralHelper = new ReferralHelper(this);
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, (PendingDynamicLinkData pendingDynamicLinkData) -> {
                    if (pendingDynamicLinkData != null) {
                        // Get deep link from result (may be null if no link is found)
                        String deepLink = pendingDynamicLinkData.getLink() != null
                                ? pendingDynamicLinkData.getLink().toString() : null;
                        Log.i(TAG, "Dynamic link: " + deepLink);

                        // The part after the prefix is split on "/", e.g. "bet/abc123" gives
                        // ["bet", "abc123"]: the first element is the link type and the second is
                        // the id.
                        if (deepLink != null && deepLink.contains("https://app-links.example/l/")) {
                            String part = deepLink.replace("https://app-links.example/l/", "");
                            String[] parts = part.split("/");
                            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                handleLinkLoggedIn(parts);
                            } else {
                                // Referrer ids are stored only for signed-out users; a signed-in
                                // user's "refer" link falls through to the final else branch of
                                // handleLinkLoggedIn and opens only LoggedInActivity.
                                if ("refer".equals(parts[0])) {
                                    String referrerId = parts[1];
                                    mReferralHelper.saveReferrerId(referrerId);
                                }
                                startActivity(new Intent(this, StartupActivity.class));
                            }
                        } else {
                            startActivity(new Intent(this, StartupActivity.class));
                        }
                    } else {
                        startActivity(new Intent(this, StartupActivity.class));
                    }
                })
                .addOnFailureListener(this, (Exception e) -> {
                    Log.w(TAG, "Failed to get dynamic link", e);
                    startActivity(new Intent(this, StartupActivity.class));
                });
    }

    private void handleLinkLoggedIn(String[] parts) {
        String deepLinkType = parts[0];
        Intent subsequentActivityIntent = new Intent(this, LoggedInActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so LoggedInActivity becomes its root
        // and Back from a detail screen stacked above it returns there.
        subsequentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if ("bet".equals(deepLinkType)) {
            String betId = parts[1];
            // The bet is read first so the detail screen gets both the key and the model object; a
            // document that does not exist gives a null "wager" extra.
            FirebaseFirestore.getInstance()
                    .collection("placedWagers")
                    .document(betId)
                    .get()
                    .addOnSuccessListener(this, snapshot -> {
                        Intent nextIntent = new Intent(this, SingleWagerActivity.class);
                        nextIntent.putExtra("wagerKey", betId);
                        nextIntent.putExtra("wager", snapshot.toObject(PlacedWager.class));
                        // This activity is finished on the success path; on the failure path below
                        // it is not finished.
                        finish();
                        startActivities(new Intent[]{subsequentActivityIntent, nextIntent});
                    })
                    // A link whose bet cannot be read opens only LoggedInActivity.
                    .addOnFailureListener(this, e -> startActivity(subsequentActivityIntent));
        } else if ("parlay".equals(deepLinkType)) {
            // Same flow as bets, but it reads from placedParlays and passes the model as "parlay",
            // still under the "wagerKey" extra.
            String betId = parts[1];
            FirebaseFirestore.getInstance()
                    .collection("placedParlays")
                    .document(betId)
                    .get()
                    .addOnSuccessListener(this, snapshot -> {
                        Intent nextIntent = new Intent(this, SingleParlayActivity.class);
                        nextIntent.putExtra("wagerKey", betId);
                        nextIntent.putExtra("parlay", snapshot.toObject(PlacedParlay.class));
                        finish();
                        startActivities(new Intent[]{subsequentActivityIntent, nextIntent});
                    })
                    // A link whose bet cannot be read opens only LoggedInActivity.
                    .addOnFailureListener(this, e -> startActivity(subsequentActivityIntent));
        } else if ("event".equals(deepLinkType)) {
            // Event and profile links need no read beforehand; the id goes straight into the
            // detail screen's extra.
            String eventId = parts[1];
            Intent singleEventIntent = new Intent(this, SingleEventActivity.class)
                    .putExtra("eventId", eventId);
            finish();
            startActivities(new Intent[]{subsequentActivityIntent, singleEventIntent});
        } else if ("profile".equals(deepLinkType)) {
            String userId = parts[1];
            Intent personProfile = new Intent(this, ProfileActivity.class)
                    .putExtra("userId", userId);
            finish();
            startActivities(new Intent[]{subsequentActivityIntent, personProfile});
        } else {
            // Unrecognised link types open LoggedInActivity alone in a fresh task, without
            // finishing this activity.
            startActivity(subsequentActivityIntent);
        }
    }
}
