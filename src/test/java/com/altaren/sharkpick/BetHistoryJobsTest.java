/*
 * Seeds backend-shaped bet and parlay documents with Host.set, opens screens the way a user or a
 * tapped push does, and checks the lists, badges, detail texts, follow state and share intents as
 * the documents change. wager and parlay build the documents with times counted back from NOW.
 * After each seed or tap, settle drains immediate and briefly delayed main-thread work. next,
 * open, page and list then find the screens and lists the app created so the assertions can read
 * them.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-18: My Bets, one bet, one parlay, a user's bet history (a tall screen shows every row). */
@Config(qualifiers = "w400dp-h1600dp")
public class BetHistoryJobsTest extends AppTest {

    /** The tests' clock, which the documents' submission times count back from. */
    static final long NOW = System.currentTimeMillis();

    /** A placed wager as the backend leaves it once scored: Bears @ Lions, Lions -3.5 at -110 for 100. */
    static Map<String, Object> wager(String user, String status, String result, long minutesAgo) {
        Calendar now = Calendar.getInstance();
        Map<String, Object> wager = new HashMap<>();
        wager.put("userKey", user);
        wager.put("userDisplayName", "Shark " + user);
        wager.put("status", status);
        wager.put("result", result);
        wager.put("odds", "-110");
        wager.put("amountRisked", "100");
        wager.put("amountRiskedNumeric", 100.0);
        wager.put("wagerType", "GAME");
        wager.put("wagerPick", "POINTSPREAD_HOME");
        wager.put("pickMagicNumber", "-3.5");
        wager.put("homeTeamName", "Lions");
        wager.put("awayTeamName", "Bears");
        wager.put("homeScore", "24");
        wager.put("awayScore", "17");
        wager.put("wagerEventId", "ev-nfl-1");
        wager.put("eventLeague", "NFL");
        // Seconds, unlike NOW's milliseconds: the event starts one hour after the tests' clock,
        // matching eventStarted false.
        wager.put("eventStartEpoch", NOW / 1000 + 3600);
        // Minutes count back from NOW in milliseconds; 30 gives NOW minus 1,800,000. The tests
        // below expect the lists ordered by this time, newest first.
        wager.put("submittedEpoch", new Date(NOW - minutesAgo * 60000));
        wager.put("lastUpdatedEpoch", new Date(NOW - minutesAgo * 60000));
        wager.put("worthwhileOdds", true);
        wager.put("unique", true);
        wager.put("eventStarted", false);
        wager.put("qualityScore", 85L);
        // The day of year followed by the year, with no separator, from this Calendar. List.of is
        // immutable, so it is copied into an ArrayList.
        wager.put("pickListDays", new ArrayList<>(List.of(now.get(Calendar.DAY_OF_YEAR) + "" + now.get(Calendar.YEAR))));
        return wager;
    }

    /** A two-leg parlay at +264 for 50. */
    static Map<String, Object> parlay(String user, String status, String result, long minutesAgo) {
        // Each leg is a full wager with the parlay's user, status, result and time. The second
        // changes only its pick, to Over 45.5, so the legs show different lines.
        Map<String, Object> legs = new HashMap<>();
        legs.put("leg1", wager(user, status, result, minutesAgo));
        Map<String, Object> second = wager(user, status, result, minutesAgo);
        second.put("wagerPick", "OVER");
        second.put("pickMagicNumber", "45.5");
        legs.put("leg2", second);
        Map<String, Object> parlay = new HashMap<>();
        parlay.put("userKey", user);
        parlay.put("userDisplayName", "Shark " + user);
        parlay.put("status", status);
        parlay.put("result", result);
        // Stored without a sign; the tests expect the screens to show "(+264)".
        parlay.put("odds", "264");
        parlay.put("amountRisked", "50");
        parlay.put("submittedEpoch", new Date(NOW - minutesAgo * 60000));
        parlay.put("parlayLegs", legs);
        return parlay;
    }

    static void settle() {
        // Five rounds of running pending work and then advancing the main looper by 50 ms, so
        // tasks posted with short delays, up to about 250 ms in all, also run before the
        // assertions.
        for (int i = 0; i < 5; i++) {
            Host.idle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens one section of the signed-in home by its tab, as the user does. */
    static LoggedInActivity home(String section) {
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoggedInActivity.class)).setup().get();
        // A title that matches no tab selects nothing, leaving the default section, with no
        // failure raised here.
        TabLayout tabs = activity.findViewById(R.id.logged_in_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (section.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        settle();
        return activity;
    }

    /** The next started screen of the given class, skipping those started before it. */
    static Intent next(Activity from, Class<?> screen) {
        // Drains the activity's queue of started intents in order. Intents passed over are
        // consumed, so a later call cannot find them, and intents without a component, such as a
        // chooser, are skipped.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
                intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** Starts the screen an intent names, as Android would. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the views are attached
        // before settling.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Every visible text under a view, in order, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews still add a line, so an empty field shows up as a blank line in exact
        // multi-line matches.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The list of one My Bets page (ALL, OPEN, SETTLED, WON, LOST) once its fragment exists. */
    private static RecyclerView page(LoggedInActivity activity, String type) {
        // My Bets sits in the home's container and holds its pages as child fragments. A page is
        // found only once the pager has created it, matched by the string form of its type
        // argument.
        Fragment myBets = activity.getSupportFragmentManager().findFragmentById(R.id.logged_in_container);
        for (Fragment page : myBets.getChildFragmentManager().getFragments()) {
            if (type.equals(String.valueOf(page.getArguments().getSerializable("type")))) {
                return page.getView().findViewById(R.id.my_bets_fragment_recycler);
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void myBetsTabsListTheUsersBetsAndBadgeTheOpenOnes() {
        // Two wagers and a parlay of the user's, plus one wager of another user that the lists
        // must leave out.
        String uid = Host.signIn();
        Host.set("placedWagers/w-open", wager(uid, "APPROVED", "PENDING", 30));
        Host.set("placedWagers/w-won", wager(uid, "FINISHED", "WIN", 60));
        Host.set("placedWagers/w-theirs", wager("someone", "APPROVED", "PENDING", 10));
        Host.set("placedParlays/p-open", parlay(uid, "APPROVED", "PENDING", 20));
        LoggedInActivity activity = home("My Bets");

        TabLayout tabs = activity.findViewById(R.id.my_bets_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Open", String.valueOf(tabs.getTabAt(1).getText()));
        // Tab 1 is Open; its badge counts the open wager plus the open parlay.
        assertEquals(2, tabs.getTabAt(1).getBadge().getNumber());

        RecyclerView all = page(activity, "ALL");
        // Newest first: the parlay at 20 minutes, w-open at 30, then w-won at 60. So position 0 is
        // the parlay and position 1 is w-open.
        assertEquals(3, all.getAdapter().getItemCount());
        String shown = texts(all);
        assertTrue(shown, shown.startsWith("2-Leg Parlay (+264)"));
        // A scored wager shows the score line just above its pick.
        assertTrue(shown, shown.contains("Bears 17 vs. Lions 24\nLions -3.5 (-110)"));
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("w-open", next(activity, SingleWagerActivity.class).getStringExtra("wagerKey"));
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("p-open", next(activity, SingleParlayActivity.class).getStringExtra("wagerKey"));

        // The backend settles both: the badge goes, and the Won tab lists the parlay.
        Host.set("placedWagers/w-open", wager(uid, "FINISHED", "LOSS", 30));
        Host.set("placedParlays/p-open", parlay(uid, "FINISHED", "WIN", 20));
        settle();
        // With nothing open, the badge is removed entirely rather than set to zero.
        assertNull(tabs.getTabAt(1).getBadge());
        assertEquals(3, all.getAdapter().getItemCount());
        assertTrue(texts(all), texts(all).startsWith("2-Leg Parlay (+264)\n"));
        // The lost wager's row ends with the 100 lost and an L.
        assertTrue(texts(all), texts(all.getChildAt(1)).endsWith("-100\nL\n"));
        // Index 3 is Won; settling lets the pager create that page before page() looks for it.
        tabs.getTabAt(3).select();
        settle();
        RecyclerView won = page(activity, "WON");
        // The won wager and the parlay that has just won.
        assertEquals(2, won.getAdapter().getItemCount());
        assertTrue(texts(won), texts(won).contains("W"));
    }

    @Test
    public void myBetsResortABetAndAParlayWhoseSubmissionTimeMoves() {
        String uid = Host.signIn();
        Host.set("placedWagers/w1", wager(uid, "APPROVED", "PENDING", 30));
        Host.set("placedParlays/p1", parlay(uid, "APPROVED", "PENDING", 20));
        LoggedInActivity activity = home("My Bets");
        RecyclerView all = page(activity, "ALL");
        // The parlay, at 20 minutes, is newer than the wager at 30, so it leads.
        assertTrue(texts(all), texts(all.findViewHolderForAdapterPosition(0).itemView).startsWith("2-Leg Parlay"));

        // The backend moves the bet's submission after the parlay's, then the parlay's after the bet's.
        Host.set("placedWagers/w1", wager(uid, "APPROVED", "PENDING", 10));
        settle();
        // At 10 minutes the wager becomes the newest, and the parlay drops to position 1.
        assertTrue(texts(all), texts(all.findViewHolderForAdapterPosition(1).itemView).startsWith("2-Leg Parlay"));
        Host.set("placedParlays/p1", parlay(uid, "APPROVED", "PENDING", 5));
        settle();
        // Still two rows: a changed document replaces its row instead of adding one.
        assertEquals(2, all.getAdapter().getItemCount());
        assertTrue(texts(all), texts(all.findViewHolderForAdapterPosition(0).itemView).startsWith("2-Leg Parlay"));
    }

    /** Starts the app as a tapped push of the given type would, and returns the screen it opens. */
    static <T extends Activity> T push(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
        // Extras must come as key, value pairs.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        settle();
        // StartupActivity routes the push; the screen it starts is found by class and opened with
        // the app's own intent.
        return open(next(startup, screen), screen);
    }

    static boolean exists(String collection, String id) {
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        // Idling lets the read complete; Task.getResult throws on a task that has not finished.
        Host.idle();
        return read.getResult().exists();
    }

    /** The text a share button hands to the chooser. */
    static String shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the send intent in EXTRA_INTENT, and the shared text sits in that inner
        // intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The picker "pk" with one follower and a settled record: a win, a loss and a push in the NFL. */
    static void picker() {
        // Subscription ids join the subscriber's id and the followed id, the same form the follow
        // checks expect as uid plus pk.
        Host.set("userSubscriptions/fanpk", new HashMap<>(Map.of("subscriberId", "fan", "subscribedToId", "pk")));
        // A win, a loss and a push at 300, 400 and 500 minutes back, all older than the bets the
        // tests add.
        Host.set("placedWagers/pk-1", wager("pk", "FINISHED", "WIN", 300));
        Host.set("placedWagers/pk-2", wager("pk", "FINISHED", "LOSS", 400));
        Host.set("placedWagers/pk-3", wager("pk", "FINISHED", "PUSH", 500));
    }

    @Test
    public void oneBetShowsTheWagerThePickersRecordAndFollows() {
        String uid = Host.signIn();
        picker();
        Host.set("placedWagers/w1", wager("pk", "APPROVED", "PENDING", 5));
        // A bet-result push names the wager by wager_id.
        SingleWagerActivity bet = push(SingleWagerActivity.class, "push_type", "bet_result", "wager_id", "w1");

        String shown = texts(bet.findViewById(R.id.single_wager_scrollview));
        // One follower, fan. The record 1-1-1 with -9 matches 100 at -110 winning about 90.9,
        // minus 100 for the loss, with nothing for the push.
        assertTrue(shown, shown.contains("Shark pk\n1 Followers\nNFL L10: 1-1-1 (-9)"));
        assertTrue(shown, shown.contains("Bears vs. Lions\nLions -3.5 (-110)"));
        // Risk 100, to win 90 and payout 190; the last two may appear in either order.
        assertTrue(shown, shown.contains("100\n90\n190\n") || shown.contains("100\n190\n90\n"));

        // Following writes the document uid plus pk, raises the count to 2 and swaps the follow
        // button for unfollow. Unfollowing deletes the document and brings the follow button back.
        bet.findViewById(R.id.single_wager_follow_button).performClick();
        settle();
        assertTrue(exists("userSubscriptions", uid + "pk"));
        assertTrue(texts(bet.findViewById(R.id.single_wager_scrollview)).contains("2 Followers"));
        assertEquals(View.GONE, bet.findViewById(R.id.single_wager_follow_button).getVisibility());
        bet.findViewById(R.id.single_wager_unfollow_button).performClick();
        settle();
        assertFalse(exists("userSubscriptions", uid + "pk"));
        assertEquals(View.VISIBLE, bet.findViewById(R.id.single_wager_follow_button).getVisibility());

        bet.findViewById(R.id.single_wager_share_pick).performClick();
        String link = shared(bet);
        // The shared text is a link whose link query parameter ends with this bet's path.
        assertTrue(link, android.net.Uri.parse(link).getQueryParameter("link").endsWith("/bet/w1"));
        bet.findViewById(R.id.single_wager_picker_icon).performClick();
        assertEquals("pk", next(bet, ProfileActivity.class).getStringExtra("userId"));
        // Tapping the wager card opens its event by id.
        bet.findViewById(R.id.completed_wager_root).performClick();
        assertEquals("ev-nfl-1", next(bet, SingleEventActivity.class).getStringExtra("eventId"));
    }

    @Test
    public void oneParlayShowsItsLegsAndResultAndFollows() {
        String uid = Host.signIn();
        picker();
        Map<String, Object> won = parlay("pk", "FINISHED", "WIN", 5);
        won.put("shareLink", "https://share.example/p1");
        Host.set("placedParlays/p1", won);
        // A parlay-result push names the parlay by parlay_id.
        SingleParlayActivity parlay = push(SingleParlayActivity.class, "push_type", "parlay_result", "parlay_id", "p1");

        String shown = texts(parlay.findViewById(R.id.single_wager_scrollview));
        assertTrue(shown, shown.contains("Win"));
        assertTrue(shown, shown.contains("2-Leg Parlay (+264)"));
        assertTrue(shown, shown.contains("Lions -3.5 (-110)") && shown.contains("Over 45.5 (-110)"));
        RecyclerView legs = parlay.findViewById(R.id.single_parlay_leg_list);
        legs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("ev-nfl-1", next(parlay, SingleEventActivity.class).getStringExtra("eventId"));

        parlay.findViewById(R.id.single_wager_follow_button).performClick();
        settle();
        assertTrue(exists("userSubscriptions", uid + "pk"));
        parlay.findViewById(R.id.single_parlay_share_button).performClick();
        // The parlay's stored share link is handed to the chooser unchanged.
        assertEquals("https://share.example/p1", shared(parlay));
    }

    @Test
    public void aUsersBetHistoryPagesThroughStraightBetsAndParlays() throws Exception {
        String uid = Host.signIn();
        // 23 wagers at 0 to 22 minutes back, even ones won and odd ones open; the loop below
        // scrolls until all 23 have loaded.
        for (int i = 0; i < 23; i++) {
            Host.set("placedWagers/w" + i, wager(uid, i % 2 == 0 ? "FINISHED" : "APPROVED", i % 2 == 0 ? "WIN" : "PENDING", i));
        }
        // The history must end at exactly 23 straight bets, so this submitted wager is not among
        // them.
        Host.set("placedWagers/w-submitted", wager(uid, "SUBMITTED", "PENDING", 1));
        Host.set("placedParlays/p1", parlay(uid, "FINISHED", "LOSS", 3));
        LoggedInActivity home = home("My Profile");
        // Tapping the all-time header opens the history for this user's id.
        home.findViewById(R.id.my_profile_alltime_header_text).performClick();
        Intent history = next(home, CompletedBetsActivity.class);
        assertEquals(uid, history.getStringExtra("userId"));
        CompletedBetsActivity bets = open(history, CompletedBetsActivity.class);

        ViewPager pager = bets.findViewById(R.id.completed_bets_pager);
        RecyclerView straight = list(bets, 0);
        // Up to 200 tries, so a stalled load fails at the assert instead of hanging. Each try
        // scrolls to the last loaded row to ask for more, sleeps 50 ms of real time for work the
        // paused looper does not drive, then settles.
        for (int tries = 0; tries < 200 && straight.getAdapter().getItemCount() < 23; tries++) {
            straight.scrollToPosition(straight.getAdapter().getItemCount() - 1);
            Thread.sleep(50);
            settle();
        }
        assertEquals(23, straight.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        settle();
        RecyclerView parlays = list(bets, 1);
        for (int tries = 0; tries < 200 && parlays.getAdapter().getItemCount() < 1; tries++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(1, parlays.getAdapter().getItemCount());
        assertTrue(texts(parlays), texts(parlays).contains("2-Leg Parlay (+264)"));
    }

    /** The list of one page of the bet history's pager. */
    private static RecyclerView list(CompletedBetsActivity bets, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, so a page is found only after the pager has created it.
        Fragment page = bets.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.completed_bets_pager + ":" + position);
        return page.getView().findViewById(R.id.my_bets_fragment_recycler);
    }
}
