/*
 * Robolectric tests for the app's ways in: launching signed in and signed out, the anonymous
 * account upgrade, push taps, links the app shares, refer links, and the home's sections and back
 * handling. launch starts StartupActivity the way the launcher would and returns what it started.
 * started drains Robolectric's record of started intents into start order, and describe flattens
 * them into a "Screen{extra=value}" string that the assertions compare. Robolectric records starts
 * without running them, so the tests build the started activities themselves and call Host.idle
 * after each step before asserting. doc, WAGER and parlay build the backend documents the tests
 * seed.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.firebase.ui.auth.FailedSignIn;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.altaren.sharkpick.fragment.AllAvailablePicksFragment;
import com.altaren.sharkpick.fragment.ConfirmExitDialogFragment;
import com.altaren.sharkpick.fragment.FeedFragment;
import com.altaren.sharkpick.fragment.FollowedAvailablePicksFragment;
import com.altaren.sharkpick.fragment.LeadersFragment;
import com.altaren.sharkpick.fragment.MyBetsFragment;
import com.altaren.sharkpick.fragment.SimpleMessageDialogFragment;
import com.altaren.sharkpick.fragment.home.CashierFragment;
import com.altaren.sharkpick.fragment.home.SharkBookHomeFragment;
import com.altaren.sharkpick.fragment.home.SharkHomeFragment;
import com.altaren.sharkpick.fragment.leagues.LeaguesFragment;
import com.altaren.sharkpick.fragment.picks.PicksFragment;
import com.altaren.sharkpick.fragment.profile.me.MyProfileFragment;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.ReferralHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PLAN.md jobs 1-6: launch, sign-in, account upgrade, pushes, shared links, the home host. */
public class EntryJobsTest extends AppTest {

    /** Job 1: a signed-in launch goes to the home, in a task of its own. */
    @Test
    public void launchSignedInOpensHome() throws Exception {
        Host.signIn();
        Host.seed();
        List<Intent> started = launch(new Intent());
        assertEquals("[LoggedInActivity{}]", describe(started));
        // NEW_TASK together with CLEAR_TASK makes the home replace the startup task instead of
        // stacking on it. The mask ignores any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.get(0).getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The home is built from the same recorded intent to check that it opens on
        // SharkHomeFragment.
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class, started.get(0)).setup().get();
        Host.idle();
        assertTrue(shown(home) instanceof SharkHomeFragment);
    }

    /** Job 2: signed out the launch shows the intro; "Get Started" signs in and lands on the home. */
    @Test
    public void signInFromIntroLandsOnHome() {
        // Nobody is signed in here, so the launch shows the intro and no user exists until Get
        // Started is tapped.
        List<Intent> started = launch(new Intent());
        assertEquals("[MainIntroActivity{}]", describe(started));
        Activity intro = Robolectric.buildActivity(MainIntroActivity.class, started.get(0)).setup().get();
        Host.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        intro.findViewById(R.id.main_intro_get_started_button).performClick();
        Host.idle();
        // Get Started must leave an anonymous user signed in and start StartupActivity again,
        // which now routes to the home.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        Intent startup = shadowOf(intro).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertEquals("[LoggedInActivity{}]", describe(launch(startup)));
    }

    /** Job 3: the sportsbook's upgrade button opens the sign-in UI; an OK result says so. */
    @Test
    public void upgradeAnonymousAccount() throws Exception {
        LoggedInActivity home = upgradeStarted();
        // The upgrade must start the sign-in UI for a result with anonymousUpgrade set to true.
        // Each result is then fed back through receiveResult.
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(signIn.getBooleanExtra("anonymousUpgrade", false));
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("Login Success", dialogTitle(home));
    }

    /** Job 3's result branches: error 5 says the account exists; other errors and a cancel say nothing. */
    @Test
    public void upgradeErrorsAndCancel() throws Exception {
        LoggedInActivity home = upgradeStarted();
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        // The sign-in activity is built from the same intent, and its own result code and data are
        // handed back to the home unchanged.
        Activity standIn = Robolectric.buildActivity(SignInStandInActivity.class, new Intent(signIn)).setup().get();
        shadowOf(home).receiveResult(signIn, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        // Each later result follows a fresh click, so every result answers a request of its own.
        clickUpgrade(home);
        shadowOf(home).receiveResult(signIn, Activity.RESULT_CANCELED,
                FailedSignIn.withErrorCode(3));
        // Error code 3 must show no dialog.
        assertNull(dialogTitle(home));
        clickUpgrade(home);
        shadowOf(home).receiveResult(signIn, Activity.RESULT_CANCELED,
                FailedSignIn.withErrorCode(5));
        assertEquals("Account Exists", dialogTitle(home));
    }

    /** Job 4: each push type opens its screens over the home, in order. */
    @Test
    public void pushesOpenTheirScreens() throws Exception {
        Host.signIn();
        Host.seed();
        Host.set("placedWagers/w1", WAGER);
        Host.set("placedParlays/p1", parlay());
        Host.set("feed/f2", doc("epoch", 1765000000000L, "feedScore", 100L, "itemType", "NEW_USER", "comments", 0L, "likes", 0L,
                "metadata", doc("userId", "u-rival", "userDisplayName", "Rival", "chipsGifted", "25000")));
        // Most pushes start the plain home with the pushed screen above it. Some instead open the
        // home on a section through starting_fragment.
        String home = "LoggedInActivity{}";
        // Each row holds the push type, the expected started screens in order, and then key/value
        // pairs for the push intent's extras.
        String[][] routes = {
                {"free_chips", "LoggedInActivity{starting_fragment=cashier}, CashierActivity{}"},
                {"picks_sold", "LoggedInActivity{starting_fragment=my_profile}"},
                {"followed_wagers", home + ", PicksActivity{}"},
                {"bet_result", home + ", SingleWagerActivity{wager=u-rival, wagerKey=w1}", "wager_id", "w1"},
                {"parlay_result", home + ", SingleParlayActivity{parlay=u-rival, wagerKey=p1}", "parlay_id", "p1"},
                {"user_profile", home + ", ProfileActivity{userId=u-rival}", "profile_id", "u-rival"},
                {"pick_promotion", "LoggedInActivity{starting_fragment=picks}"},
                {"event", home + ", SingleEventActivity{eventId=ev-nfl-1}", "event_id", "ev-nfl-1"},
                {"event", home + ", SingleEventActivity{eventId=ev-nfl-1}, ChatActivity{eventId=ev-nfl-1}",
                        "event_id", "ev-nfl-1", "chat_forward", "1"},
                {"custom_url", home + ", android.intent.action.VIEW https://news.example/a", "destination_url", "https://news.example/a"},
                {"feed_item_comments", home + ", CommentsActivity{modelId=f2}", "feed_item_id", "f2"},
                {"weekly_digest", home},
        };
        for (String[] route : routes) {
            Intent tap = new Intent().putExtra("push_type", route[0]);
            // Extras come in pairs from index 2 onward, so every row has an even length.
            for (int i = 2; i < route.length; i += 2) {
                tap.putExtra(route[i], route[i + 1]);
            }
            List<Intent> started = launch(tap);
            // The push type is used as the failure message, so a failure names the route that
            // broke.
            assertEquals(route[0], "[" + route[1] + "]", describe(started));
            Intent top = started.get(started.size() - 1);
            // An intent without a component goes to another app (custom_url's VIEW intent). Only
            // app screens are built and checked not to finish straight away on the seeded data.
            if (top.getComponent() != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top).setup().get();
                Host.idle();
                assertFalse(route[0], screen.isFinishing());
            }
        }
    }

    /** Job 4: the messaging service takes in a data message (it logs each key and value). */
    @Test
    public void messagingServiceReceivesDataMessage() {
        SharkFirebaseMessagingService service = Robolectric.buildService(SharkFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("push_type", "bet_result").addData("wager_id", "w1").build());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Push")) {
            logged.add(item.msg);
        }
        // Both sides are compared as sets because the service may log the keys in any order.
        assertEquals(new TreeSet<>(Arrays.asList("push_type bet_result", "wager_id w1")), new TreeSet<>(logged));
    }

    /** Job 5: the bet, parlay, event and profile links the app shares open their screens over the home. */
    @Test
    public void sharedLinksOpenOverHome() throws Exception {
        String uid = Host.signIn();
        Host.seed();
        Host.set("placedWagers/w1", WAGER);
        Host.set("placedParlays/p1", parlay());
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class,
                new Intent().putExtra("starting_fragment", "my_profile")).setup().get();
        Host.idle();
        String myProfile = "[LoggedInActivity{}, ProfileActivity{userId=" + uid + "}]";
        assertEquals(myProfile, describe(openLink(sharedLink(home, R.id.my_profile_share_profile))));
        // newInstance only records the start. opened() then builds the screen from that recorded
        // intent.
        ProfileActivity.newInstance(home, "u-rival");
        assertEquals(myProfile, describe(openLink(sharedLink(opened(), R.id.profile_share_profile))));
        // read() loads the seeded document as a model, which the screen receives as an intent
        // extra.
        SingleWagerActivity.newInstance(home, "w1", read("placedWagers/w1", PlacedWager.class));
        assertEquals("[LoggedInActivity{}, SingleWagerActivity{wager=u-rival, wagerKey=w1}]",
                describe(openLink(sharedLink(opened(), R.id.single_wager_share_pick))));
        SingleParlayActivity.newInstance(home, "p1", read("placedParlays/p1", PlacedParlay.class));
        assertEquals("[LoggedInActivity{}, SingleParlayActivity{parlay=u-rival, wagerKey=p1}]",
                describe(openLink(sharedLink(opened(), R.id.single_parlay_share_button))));
        SingleEventActivity.newInstance(home, "ev-nfl-1");
        assertEquals("[LoggedInActivity{}, SingleEventActivity{eventId=ev-nfl-1}]",
                describe(openLink(sharedLink(opened(), R.id.single_event_share_event))));
    }

    /** Job 5: a refer link opened signed out saves the referrer; the friend's sign-up credits it once. */
    @Test
    public void referLinkSignedOutSavesReferrer() throws Exception {
        // The referrer signs in first, so the refer screen shares a link tied to them. Signing out
        // before opening it sends the link to StartupActivity.
        String referrer = Host.signIn();
        Host.seed();
        ReferActivity.newInstance(Robolectric.buildActivity(LoggedInActivity.class).setup().get());
        String link = sharedLink(opened(), R.id.refer_share_link_button);
        FirebaseAuth.getInstance().signOut();
        Host.idle();
        assertEquals("[StartupActivity{}]", describe(openLink(link)));
        // The referrer id saved on the device must survive the sign-out.
        assertEquals(referrer, new ReferralHelper(RuntimeEnvironment.getApplication()).getReferrerId());

        // The friend signs up from the intro; the home tells the backend of the referral once.
        Activity intro = Robolectric.buildActivity(MainIntroActivity.class, launch(new Intent()).get(0)).setup().get();
        intro.findViewById(R.id.main_intro_get_started_button).performClick();
        Host.idle();
        Intent home = launch(shadowOf(intro).getNextStartedActivity()).get(0);
        // Starting the home twice for the same new user must still leave one referralRequests
        // document, so the credit is never repeated.
        for (int start = 0; start < 2; start++) {
            Robolectric.buildActivity(LoggedInActivity.class, home).setup();
            Host.idle();
        }
        List<DocumentSnapshot> referrals = AppWalk.docs("referralRequests");
        assertEquals(1, referrals.size());
        // The request pairs the saved referrer with the new anonymous user's id.
        assertEquals(doc("referrerId", referrer, "userId", FirebaseAuth.getInstance().getUid()), referrals.get(0).getData());
    }

    /** Job 6: each section opens from its tab, and starting_fragment picks the first one. */
    @Test
    public void homeSectionsOpen() throws Exception {
        Host.set("users/" + Host.signIn(), doc("displayName", "SharkFan", "balance", "1000"));
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        Host.idle();
        Class<?>[] sections = {SharkHomeFragment.class, SharkBookHomeFragment.class, PicksFragment.class,
                AllAvailablePicksFragment.class, FollowedAvailablePicksFragment.class, LeaguesFragment.class,
                MyBetsFragment.class, FeedFragment.class, LeadersFragment.class, MyProfileFragment.class,
                CashierFragment.class};
        TabLayout tabs = home.findViewById(R.id.logged_in_tabs);
        // Selecting from the last tab down to the first means every select changes the tab. The
        // home already opens on tab 0, so selecting it first would switch nothing.
        for (int i = sections.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            Host.idle();
            assertEquals(tabs.getTabAt(i).getText().toString(), sections[i], shown(home).getClass());
        }
        // Each pair is a starting_fragment value and the tab title that must end up selected. The
        // shown fragment must be the section at that tab's index.
        String[][] starts = {{"cashier", "Cashier"}, {"my_profile", "My Profile"}, {"picks", "Top Picks"}};
        for (String[] start : starts) {
            LoggedInActivity started = Robolectric.buildActivity(LoggedInActivity.class,
                    new Intent(home, LoggedInActivity.class).putExtra("starting_fragment", start[0])).setup().get();
            Host.idle();
            TabLayout startedTabs = started.findViewById(R.id.logged_in_tabs);
            assertEquals(start[1], startedTabs.getTabAt(startedTabs.getSelectedTabPosition()).getText().toString());
            assertEquals(sections[startedTabs.getSelectedTabPosition()], shown(started).getClass());
        }
    }

    /** Job 6: back collapses the sportsbook's open slip first, then asks; Cancel stays, OK finishes. */
    @Test
    public void homeBackConfirmsExit() throws Exception {
        Host.signIn();
        Host.seed();
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        ((TabLayout) home.findViewById(R.id.logged_in_tabs)).getTabAt(1).select();
        Host.idle();
        BottomSheetBehavior<View> slip = BottomSheetBehavior.from(home.findViewById(R.id.shark_book_bet_slip));
        // Tapping the slip's toolbar must expand the slip.
        home.findViewById(R.id.shark_book_home_bet_slip_toolbar).performClick();
        Host.idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, slip.getState());
        home.onBackPressed();
        Host.idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, slip.getState());
        assertNull(exitDialog(home));

        // With the slip collapsed, the next back press must open the exit dialog.
        home.onBackPressed();
        Host.idle();
        ((AlertDialog) exitDialog(home).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertNull(exitDialog(home));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Host.idle();
        ((AlertDialog) exitDialog(home).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(home.isFinishing());
    }

    /** A settled wager as the backend leaves it. */
    static final Map<String, Object> WAGER = doc("userKey", "u-rival", "userDisplayName", "Rival", "odds", "-110",
            "amountRisked", "10", "wagerEventId", "ev-nfl-1", "eventLeague", "NFL", "wagerType", "GAME",
            "wagerPick", "MONEYLINE_HOME", "homeTeamName", "Sharks", "awayTeamName", "Jets", "homeScore", "24",
            "awayScore", "20", "eventStartEpoch", 1765000000L, "submittedEpoch", new Date(1764990000000L),
            "status", "FINISHED", "result", "WIN");

    /**
     * A one-leg parlay whose leg is WAGER, keyed by event id, wager type and pick run together:
     * "ev-nfl-1" + "GAME" + "MONEYLINE_HOME".
     */
    static Map<String, Object> parlay() {
        return doc("userKey", "u-rival", "userDisplayName", "Rival", "odds", "264", "amountRisked", "10",
                "submittedEpoch", new Date(1764990000000L), "status", "FINISHED", "result", "WIN",
                "parlayLegs", doc("ev-nfl-1GAMEMONEYLINE_HOME", WAGER));
    }

    /** Opens the screen the app just started. */
    private static Activity opened() throws Exception {
        // This takes the first intent started since the last drain, so it must be called right
        // after the start it is meant to open.
        Intent screen = started().get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
        Host.idle();
        return activity;
    }

    /** Taps a screen's share button and returns the link it shares. */
    private static String sharedLink(Activity screen, int shareButton) {
        screen.findViewById(shareButton).performClick();
        // The share button starts a chooser. The shared intent sits in the chooser's EXTRA_INTENT,
        // and the link is that intent's EXTRA_TEXT.
        Intent chooser = started().get(0);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Opens a link as the system does: a VIEW intent to the activity the manifest gives it. */
    private static List<Intent> openLink(String link) {
        // CATEGORY_BROWSABLE matches how a tapped link arrives. The assertion checks that the
        // manifest routes the link to DynamicLinkActivity before that activity is built.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DynamicLinkActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(DynamicLinkActivity.class, view).setup();
        Host.idle();
        return started();
    }

    private static <T> T read(String path, Class<T> type) {
        // The path must be "collection/document". Idling before getResult lets the read task
        // finish first.
        String[] parts = path.split("/");
        Task<DocumentSnapshot> get = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).get();
        Host.idle();
        return get.getResult().toObject(type);
    }

    private static LoggedInActivity upgradeStarted() throws Exception {
        Host.signIn();
        Host.seed();
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        ((TabLayout) home.findViewById(R.id.logged_in_tabs)).getTabAt(1).select();
        Host.idle();
        // An anonymous user must see the upgrade panel on the sportsbook before the click.
        assertEquals(View.VISIBLE, home.findViewById(R.id.shark_book_home_upgrade_login).getVisibility());
        clickUpgrade(home);
        return home;
    }

    private static void clickUpgrade(LoggedInActivity home) {
        // The button is looked up inside the upgrade panel.
        home.findViewById(R.id.shark_book_home_upgrade_login).findViewById(R.id.upgrade_login_button).performClick();
    }

    /** The title of the message dialog the upgrade shows, or null when none is showing. */
    private static String dialogTitle(LoggedInActivity home) {
        Host.idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SimpleMessageDialogFragment.class.getName());
        // A fragment that is still found by its tag but is not showing counts as none. Otherwise a
        // dismissed dialog from an earlier result would answer a later check.
        if (dialog == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        // The title is read from AppCompat's alert title view.
        TextView title = dialog.getDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    private static DialogFragment exitDialog(LoggedInActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ConfirmExitDialogFragment.class.getName());
    }

    private static Fragment shown(LoggedInActivity home) {
        // The section shown is whichever fragment occupies the home's container.
        return home.getSupportFragmentManager().findFragmentById(R.id.logged_in_container);
    }

    /** Starts the launcher activity as the launcher (or a tapped push) would, and returns what it started. */
    static List<Intent> launch(Intent extras) {
        // The push extras are copied, the action and category make the intent look like a launcher
        // start, and the class is set explicitly.
        Intent launch = new Intent(extras).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        ActivityController<StartupActivity> startup =
                Robolectric.buildActivity(StartupActivity.class, launch).setup();
        Host.idle();
        // The screens it starts clear the task, which ends this one.
        startup.pause().stop().destroy();
        return started();
    }

    /** Every activity started since the last call, in order (Robolectric hands out the latest first). */
    static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        // Each intent is put at the front so the list ends up in start order. The loop empties the
        // record, so a second call returns only newer starts.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    /** "Screen{extra=value, ...}" for each intent; a model extra shows its userKey. */
    static String describe(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent intent : intents) {
            if (intent.getComponent() == null) {
                // Intents to other apps are shown by action and data only.
                out.add(intent.getAction() + " " + intent.getData());
                continue;
            }
            // A TreeMap sorts the extras by key so the string is stable, e.g. {parlay=u-rival,
            // wagerKey=p1}.
            Map<String, String> extras = new TreeMap<>();
            Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                extras.put(key, value instanceof PlacedWager ? ((PlacedWager) value).userKey
                        : value instanceof PlacedParlay ? ((PlacedParlay) value).userKey
                        : String.valueOf(value));
            }
            // The greedy ".*\\." removes everything up to the last dot, so ".ChatActivity" becomes
            // "ChatActivity".
            out.add(intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") + extras);
        }
        return out.toString();
    }

    /**
     * Arguments alternate key and value, and every key must be a String. An odd count throws on
     * the missing value, and a repeated key keeps its last value.
     */
    static Map<String, Object> doc(Object... keysAndValues) {
        Map<String, Object> doc = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            doc.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return doc;
    }
}
