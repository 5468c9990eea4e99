/*
 * Robolectric tests that drive the app's chip features from the user's side: the cashier's balance
 * and logout, a free-chips request, the free wheel spin, a paid gold respin, and the cards on the
 * home row. Each test signs in and seeds data through Host, opens screens with AppWalk, rewrites
 * backend documents the way the server would, then runs the main looper before checking views,
 * Firestore documents and the next started intent. The helpers freeSpin, spin, describe and
 * installApp are shared by several tests. freeSpin starts from the home, so it must follow a
 * sign-in and seed.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altaren.sharkpick.fragment.ChipsCollectedDialog;
import com.android.billingclient.api.PaidBilling;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41-45: the cashier, free chips, the wheel, a respin, the home cards. */
public class ChipsJobsTest extends AppTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then.
     * Timed UI work, such as the collected-chips dialog's delayed close, can then happen without
     * real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cashierShowsTheBalanceOffersTheUpgradeAndLogsOut() throws Exception {
        // The returned id names the users/<uid> document whose balance this test later rewrites.
        String uid = Host.signIn();
        Host.seed();
        // A free-chips push opens the home on its Cashier section with CashierActivity on top.
        AppWalk.route(new Intent().putExtra("push_type", "free_chips"));
        Intent cashierIntent = AppWalk.next();
        Activity home = AppWalk.follow().get();
        // Building the captured cashier intent as well keeps both activities alive at once, so
        // each can be checked against the same balance.
        Activity cashier = AppWalk.follow(cashierIntent).get();
        // The seeded balance is expected as "1,000.00": grouped thousands and two decimals.
        assertTrue(AppWalk.texts(home.findViewById(R.id.logged_in_container)).contains("1,000.00"));
        List<String> shown = AppWalk.texts(cashier.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1,000.00", "Upgrade account", "Collect Free Chips")));

        // The new balance "1250" must reach both open screens without restarting them, and show as
        // "1,250.00" once the looper drains.
        Host.set("users/" + uid, AppWalk.doc("displayName", "SharkFan", "balance", "1250"));
        Host.idle();
        assertTrue(AppWalk.texts(home.findViewById(R.id.logged_in_container)).contains("1,250.00"));
        assertTrue(AppWalk.texts(cashier.getWindow().getDecorView()).contains("1,250.00"));

        // Logout is expected to land on StartupActivity, which then starts the intro because no
        // user is signed in any more.
        AppWalk.tap(cashier.getWindow().getDecorView(), "Logout");
        Activity startup = AppWalk.follow().get();
        assertTrue(startup instanceof StartupActivity);
        assertEquals(MainIntroActivity.class.getName(), AppWalk.next().getComponent().getClassName());
    }

    @Test
    public void collectingFreeChipsWaitsForTheServerToAccept() throws Exception {
        String uid = Host.signIn();
        Host.seed();
        FragmentActivity home = (FragmentActivity) AppWalk.start().get();
        AppWalk.section(home, "Cashier");
        AppWalk.tap(home.findViewById(R.id.logged_in_container), "Collect Free Chips");

        // The tap writes one freeChipRequests document. It starts UNPROCESSED and carries the
        // signed-in user's id, and the dialog keeps the old balance until the server answers.
        DocumentSnapshot request = AppWalk.docs("freeChipRequests").get(0);
        assertEquals("UNPROCESSED", request.getString("status"));
        assertEquals(uid, request.getString("userId"));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ChipsCollectedDialog.class.getName());
        View shown = dialog.getView();
        // Child 0 of the flipper is the waiting state. It must stay there until the request turns
        // ACCEPTED.
        assertEquals(0, ((ViewFlipper) shown.findViewById(R.id.free_chips_dialog_flipper)).getDisplayedChild());
        assertTrue(AppWalk.texts(shown).contains("1,000.00"));

        // The server accepts the request and credits the chips.
        Host.set("freeChipRequests/" + request.getId(), AppWalk.doc("status", "ACCEPTED", "userId", uid));
        // The credit takes the balance from 1000 to 1100, and the dialog must show 1,100.00 once
        // it has flipped.
        Host.set("users/" + uid, AppWalk.doc("displayName", "SharkFan", "balance", "1100"));
        Host.idle();
        assertEquals(1, ((ViewFlipper) shown.findViewById(R.id.free_chips_dialog_flipper)).getDisplayedChild());
        // Advancing by exactly DIALOG_CLOSE_MILLIS lets the dialog's timed close run. Its view
        // still holds the new balance, but the fragment is no longer added.
        idleFor(ChipsCollectedDialog.DIALOG_CLOSE_MILLIS);
        assertTrue(AppWalk.texts(shown).contains("1,100.00"));
        assertFalse(dialog.isAdded());
    }

    /** From the Cashier section, the free spin: the wheel screen on the spin the cashier wrote. */
    private static Activity freeSpin() throws Exception {
        Activity home = AppWalk.start().get();
        AppWalk.section(home, "Cashier");
        // The tap is expected to write a wheelSpins document and start the wheel screen with that
        // document's id in the "spinId" extra, which the tests read back.
        AppWalk.tap(home.findViewById(R.id.logged_in_container), "Spin the Wheel for Free");
        return AppWalk.follow().get();
    }

    private static DocumentSnapshot spin(String id) {
        // getResult() is taken at once, without waiting, so this relies on the read having
        // finished by the time get() returns.
        return FirebaseFirestore.getInstance().collection("wheelSpins").document(id).get().getResult();
    }

    @Test
    public void theWheelSpinsToTheServersRewardAndSettles() throws Exception {
        String uid = Host.signIn();
        Host.seed();
        // Another user's feed entry with reward 150 is expected on the wheel screen as "+150".
        Host.set("wheelFeed/w1", AppWalk.doc("when", new Date(), "userDisplayName", "Rival", "reward", 150L,
                "freeSpin", true, "userId", "u-rival"));
        Activity wheel = freeSpin();
        String spinId = wheel.getIntent().getStringExtra("spinId");
        // Until the server settles it, the spin stays SUBMITTED.
        assertEquals("SUBMITTED", spin(spinId).getString("state"));
        List<String> labels = new ArrayList<>();
        // mItems is the wheel view's item list, read by reflection. Its secondaryText labels must
        // match the rewards 50 to 1000, with 1000 shortened to "1k".
        for (LuckyItem item : ReflectionHelpers.<List<LuckyItem>>getField(wheel.findViewById(R.id.wheel_wheel), "mItems")) {
            labels.add(item.secondaryText);
        }
        assertEquals(Arrays.asList("50", "100", "250", "500", "1k"), labels);
        AppWalk.settle(wheel);
        List<String> shown = AppWalk.texts(wheel.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Free Spin", "1,000.00", "Preparing spin...", "+150")));

        // The server settles the spin: the wheel turns by itself to the reward and lands under confetti.
        Host.set("wheelSpins/" + spinId, AppWalk.doc("spinId", spinId, "userId", uid, "freeSpin", true,
                "state", "SETTLED_SERVER", "reward", 250L, "potentialRewards", Arrays.asList(50L, 100L, 250L, 500L, 1000L)));
        // The landing is animated, so main-looper tasks are run one at a time until the respin
        // button appears. The cap of 100000 tasks makes a wheel that never lands fail the
        // assertions instead of hanging.
        Button respin = wheel.findViewById(R.id.wheel_respin_button);
        for (int i = 0; i < 100000 && respin.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // mPredeterminedNumber is the index the wheel stops on. Reward 250 sits at index 2 of
        // potentialRewards [50, 100, 250, 500, 1000].
        assertEquals(2, (int) ReflectionHelpers.getField(wheel.findViewById(R.id.wheel_wheel), "mPredeterminedNumber"));
        // Landing moves the spin from SETTLED_SERVER to SETTLED_BOTH.
        assertEquals("SETTLED_BOTH", spin(spinId).getString("state"));
        shown = AppWalk.texts(wheel.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("+250", "Spin Gold")));
        // The Gold Wheel figure here is a hundred times the reward: 250 × 100 = 25,000.
        assertTrue(shown.contains("You won 250!\nYou'd have won 25,000 with the Gold Wheel."));
        // The confetti is drawn over the wheel's own area: the result and the respin stay on screen.
        assertEquals(2, ((ViewGroup) wheel.findViewById(R.id.wheel_container)).getChildCount());
        // Positions and heights mean nothing until a real layout pass has run.
        AppWalk.layOut(wheel);
        for (int id : new int[] {R.id.wheel_amount_won, R.id.wheel_helper_text, R.id.wheel_respin_button}) {
            View view = wheel.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Each result view must have a height and end at or above the bottom of the decor
            // view, so none of them falls off screen under the confetti.
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= wheel.getWindow().getDecorView().getHeight());
        }
    }

    @Test
    public void aRespinIsBoughtOnlyWhenBillingAnswersPaid() throws Exception {
        String uid = Host.signIn();
        Host.seed();
        Activity wheel = freeSpin();
        String spinId = wheel.getIntent().getStringExtra("spinId");
        // The spin as the wheel leaves it once it has landed.
        Host.set("wheelSpins/" + spinId, AppWalk.doc("spinId", spinId, "userId", uid, "freeSpin", true,
                "state", "SETTLED_BOTH", "reward", 50L, "potentialRewards", Arrays.asList(50L, 100L, 250L, 500L, 1000L)));
        // Writing SETTLED_BOTH directly shows the respin button without animating a landing.
        Host.idle();
        Button respin = wheel.findViewById(R.id.wheel_respin_button);
        assertEquals(View.VISIBLE, respin.getVisibility());
        assertEquals("Spin Gold", respin.getText().toString());

        // The billing stand-in answers unpaid: nothing is bought, no spin is added.
        respin.performClick();
        Host.idle();
        // With no paid answer, no purchases document is written, the free spin stays the only
        // spin, the wheel stays open and no activity starts.
        assertTrue(AppWalk.docs("purchases").isEmpty());
        assertEquals(1, AppWalk.docs("wheelSpins").size());
        assertFalse(wheel.isFinishing());
        assertNull(AppWalk.next());

        // Paid (test code only): the purchase is consumed, recorded, and a gold spin opens.
        PaidBilling.payNext("premium_spin", "token-1");
        respin.performClick();
        Host.idle();
        DocumentSnapshot purchase = AppWalk.docs("purchases").get(0);
        // The record must equal exactly these fields, so any extra field written by the app fails
        // the test. processed starts as false.
        assertEquals(AppWalk.doc("sku", "premium_spin", "type", "android-playstore", "token", "token-1",
                "userId", uid, "processed", false), purchase.getData());
        // A paid respin finishes the free wheel and opens a new wheel screen on a new spin. That
        // spin is not free and the screen is titled "Gold Spin".
        assertTrue(wheel.isFinishing());
        Activity gold = AppWalk.follow().get();
        DocumentSnapshot goldSpin = spin(gold.getIntent().getStringExtra("spinId"));
        assertEquals("SUBMITTED", goldSpin.getString("state"));
        assertEquals(false, goldSpin.getData().get("freeSpin"));
        assertEquals("Gold Spin", gold.getTitle().toString());
    }

    /** A screen by its class and its one extra, or an outside app's intent by action and data. */
    private static String describe(Intent intent) {
        // An intent with no component goes to another app, so it is described by action and data,
        // plus the first EXTRA_EMAIL address when one is present.
        if (intent.getComponent() == null) {
            return intent.getAction() + " " + intent.getData() + (intent.hasExtra(Intent.EXTRA_EMAIL)
                    ? " " + intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] : "");
        }
        // Only the first extra in the bundle's key order is shown, so each card's screen is
        // expected to carry at most one extra. An intent without extras gives just the short class
        // name.
        String extra = intent.getExtras() == null ? "" : " " + intent.getExtras().get(intent.getExtras().keySet().iterator().next());
        return intent.getComponent().getShortClassName() + extra;
    }

    /** Installs an app activity that takes the action for links of the scheme. */
    private static void installApp(String activity, String action, String scheme) {
        // The package is everything before the last dot: "com.example.mail.Compose" gives
        // "com.example.mail".
        ComponentName app = new ComponentName(activity.substring(0, activity.lastIndexOf('.')), activity);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents sent through startActivity only resolve to filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Registering the activity with Robolectric's package manager lets the app's implicit mail
        // and browser intents find a handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void eachHomeCardOpensItsScreenAndSupportAnEmail() throws Exception {
        Host.signIn();
        Host.seed();
        // Each row holds the card type, title, extra key and extra value. An empty key means the
        // card has no extras.
        String[][] cards = {{"EVENT", "Big Game", "event_id", "ev-nfl-1"}, {"PROFILE", "Top Shark", "user_id", "u-rival"},
                {"LEADERBOARD", "Leaders", "", ""}, {"REFER", "Free 25K", "", ""},
                {"SUPPORT", "Help", "email", "help@sharkpick.example"}, {"EXTERNAL_URL", "News", "url", "https://news.example/a"}};
        for (int i = 0; i < cards.length; i++) {
            // Orders begin at 3. The expected taps place these six cards after "Live Chat" and
            // "Scores".
            Host.set("topCards/c" + i, AppWalk.doc("title", cards[i][1], "icon", "trophy", "cardType", cards[i][0],
                    "platforms", Arrays.asList("android"), "order", 3L + i,
                    "extras", cards[i][2].isEmpty() ? AppWalk.doc() : AppWalk.doc(cards[i][2], cards[i][3])));
        }
        // A mail app that takes mailto: links, and a browser.
        installApp("com.example.mail.Compose", Intent.ACTION_SENDTO, "mailto");
        installApp("com.example.browser.Open", Intent.ACTION_VIEW, "https");
        Activity home = AppWalk.start().get();
        RecyclerView row = home.findViewById(R.id.shark_home_top_cards_recycler);

        List<String> opened = new ArrayList<>();
        for (String title : Arrays.asList("Live Chat", "Scores", "Big Game", "Top Shark", "Leaders", "Free 25K", "Help", "News")) {
            // Scrolling to the next card's index before each tap keeps that card bound, because
            // RecyclerView only creates views for the visible range.
            row.scrollToPosition(opened.size());
            AppWalk.settle(home);
            AppWalk.tap(row, title);
            opened.add(describe(AppWalk.next()));
        }
        // App screens start with "." because describe uses getShortClassName, which keeps the
        // leading dot for classes in the app's package.
        assertEquals(Arrays.asList(".ChatActivity", ".ScoresActivity", ".SingleEventActivity ev-nfl-1",
                ".ProfileActivity u-rival", ".LeaderboardsActivity", ".ReferActivity",
                Intent.ACTION_SENDTO + " mailto: help@sharkpick.example", Intent.ACTION_VIEW + " https://news.example/a"), opened);
    }
}
