/*
 * Routes the app's launch once the Firebase auth state is known. Signed-out users go to the intro
 * screen. Signed-in users go to LoggedInActivity, and the launching intent's "push_type" extra can
 * choose a starting tab there or stack another screen on top of it. The auth listener is created
 * and registered in onStart and removed in onStop, so routing happens only while the activity is
 * visible. Two push types read a Firestore document first and navigate only after it loads.
 */
package com.altaren.sharkpick;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;

public class StartupActivity extends BaseSharkActivity {
    private static final String TAG = StartupActivity.class.getName();

    /**
     * Held so onStop can unregister the exact listener that onStart registered; it is null between
     * onStop and the next onStart.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    protected void onStart() {
        super.onStart();
        // Firebase calls this once on registration with the current user and again on each sign-in
        // or sign-out, so the routing below can run more than once while the activity is started.
        mAuthListener = auth -> {
            if (auth.getCurrentUser() == null) {
                Intent introIntent = new Intent(this, MainIntroActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing task, so the back button cannot
                // return to this launch screen.
                introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(introIntent);
            } else {
                Intent logInIntent = new Intent(this, LoggedInActivity.class);
                logInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Without a push type the user goes straight home; each known type below either
                // sets a starting tab on the home screen or stacks a screen above it.
                if (getIntent().hasExtra("push_type")) {
                    String pushType = getIntent().getStringExtra("push_type");
                    if ("free_chips".equals(pushType)) {
                        logInIntent.putExtra("starting_fragment", "cashier");
                        // startActivities shows the last intent and leaves the earlier ones
                        // beneath it, so backing out of the cashier lands on the home screen
                        // opened on its cashier tab.
                        startActivities(new Intent[] {logInIntent,
                                new Intent(this, CashierActivity.class)});
                    } else if ("picks_sold".equals(pushType)) {
                        logInIntent.putExtra("starting_fragment", "my_profile");
                        startActivity(logInIntent);
                    } else if ("followed_wagers".equals(pushType)) {
                        Log.i(TAG, "Sending to following wagers activity");
                        Intent followedWagerIntent = new Intent(this, PicksActivity.class);
                        finish();
                        startActivities(new Intent[] {logInIntent, followedWagerIntent});
                    } else if ("bet_result".equals(pushType)) {
                        String wagerKey = getIntent().getStringExtra("wager_id");
                        Log.i(TAG, "Sending to completed bets activity");
                        // The wager is loaded before navigating so SingleWagerActivity receives
                        // both its key and the deserialized PlacedWager; if the read fails, no
                        // success callback runs and nothing navigates from here.
                        FirebaseFirestore.getInstance().collection("placedWagers").document(wagerKey).get()
                                .addOnSuccessListener(this, documentSnapshot -> {
                                    Intent completedBetIntent = new Intent(this, SingleWagerActivity.class);
                                    completedBetIntent.putExtra("wagerKey", wagerKey);
                                    completedBetIntent.putExtra("wager",
                                            documentSnapshot.toObject(PlacedWager.class));
                                    finish();
                                    startActivities(new Intent[] {logInIntent, completedBetIntent});
                                });
                    } else if ("parlay_result".equals(pushType)) {
                        String parlayKey = getIntent().getStringExtra("parlay_id");
                        FirebaseFirestore.getInstance().collection("placedParlays").document(parlayKey).get()
                                .addOnSuccessListener(this, documentSnapshot -> {
                                    Intent completedParlayIntent = new Intent(this, SingleParlayActivity.class);
                                    // The parlay id travels under "wagerKey", the same extra name
                                    // the single-wager screen uses, with the object itself under
                                    // "parlay".
                                    completedParlayIntent.putExtra("wagerKey", parlayKey);
                                    completedParlayIntent.putExtra("parlay",
                                            documentSnapshot.toObject(PlacedParlay.class));
                                    finish();
                                    startActivities(new Intent[] {logInIntent, completedParlayIntent});
                                });
                    } else if ("user_profile".equals(pushType)) {
                        String userKey = getIntent().getStringExtra("profile_id");
                        Intent userProfileIntent = new Intent(this, ProfileActivity.class);
                        userProfileIntent.putExtra("userId", userKey);
                        finish();
                        startActivities(new Intent[] {logInIntent, userProfileIntent});
                    } else if ("pick_promotion".equals(pushType)) {
                        logInIntent.putExtra("starting_fragment", "picks");
                        startActivity(logInIntent);
                    } else if ("event".equals(pushType)) {
                        String eventId = getIntent().getStringExtra("event_id");

                        Intent singleEventIntent = new Intent(this, SingleEventActivity.class)
                                .putExtra("eventId", eventId);
                        // Only the presence of "chat_forward" matters, not its value; when it is
                        // present the chat screen opens above the event screen, giving a
                        // three-level back stack of home, event and chat.
                        if (getIntent().hasExtra("chat_forward")) {
                            startActivities(new Intent[] {logInIntent, singleEventIntent,
                                    new Intent(this, ChatActivity.class)
                                            .putExtra("eventId", eventId)});
                        } else {
                            startActivities(new Intent[] {logInIntent, singleEventIntent});
                        }
                    } else if ("custom_url".equals(pushType)) {
                        // Whichever app handles the parsed URI resolves this ACTION_VIEW intent,
                        // and the home screen sits beneath it.
                        startActivities(new Intent[] {logInIntent,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("destination_url")))});
                    } else if ("feed_item_comments".equals(pushType)) {
                        String feedItemId = getIntent().getStringExtra("feed_item_id");

                        Intent comments = new Intent(this, CommentsActivity.class);
                        comments.putExtra("modelId", feedItemId);
                        finish();
                        startActivities(new Intent[]{logInIntent, comments});
                    } else {
                        // Unrecognized push types fall back to the plain home screen.
                        Log.i(TAG, "Not sure where to send, sending home");
                        startActivity(logInIntent);
                    }
                } else {
                    Log.i(TAG, "Returning user, sending home");
                    startActivity(logInIntent);
                }
            }
        };

        FirebaseAuth.getInstance().addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        // Unregistering here keeps the listener from starting activities while this one is not
        // visible; onStart registers a fresh listener on each return.
        FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener);
        mAuthListener = null;
        super.onStop();
    }
}
