/*
 * Robolectric tests for the signed-in sportsbook: odds pages by sport, a league's odds screen, the
 * bet slip, straight bets, parlays, the event page and its article. Each test seeds backend
 * documents through Host, opens a screen, taps views, then checks both the UI and the Firestore
 * collections the app writes to. The static builders event, league and pick produce plain maps in
 * the shape the backend stores. settle is called after every tap or backend change so listeners
 * and queued UI work run before anything is asserted. home must run before slip, because it sets
 * the uid that slip reads.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altaren.sharkpick.fragment.PendingBetsDialogFragment;
import com.altaren.sharkpick.fragment.PendingParlayDialogFragment;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedParlayStatus;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.model.WagerPick;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DeniedReads;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-14: odds, the bet slip, straight bets, parlays and the event page (a tall screen shows every row). */
@Config(qualifiers = "w400dp-h1600dp")
public class SportsbookJobsTest extends AppTest {

    /**
     * Set by home on each sign-in; slip reads it to find the signed-in user's betslip
     * subcollection.
     */
    private String uid;
    /**
     * Kept so a test can pause and stop the home screen before starting another activity, as
     * betSlipSelections does.
     */
    private ActivityController<LoggedInActivity> home;

    /** An event document as the backend writes it, with its GAME odds. */
    static Map<String, Object> event(String key, String league, String away, String home, long start) {
        // Odds are stored as strings. With these values a 100 stake on the home moneyline at -150
        // wins about 66.67, and the over at -105 shows as "O45.5 (-105)".
        Map<String, Object> game = new HashMap<>();
        game.put("wagerType", "GAME");
        game.put("moneyLineHome", "-150");
        game.put("moneyLineAway", "130");
        game.put("pointSpreadHome", "-3.5");
        game.put("pointSpreadHomeLine", "-110");
        game.put("pointSpreadAway", "3.5");
        game.put("pointSpreadAwayLine", "-110");
        game.put("total", "45.5");
        game.put("overLine", "-105");
        game.put("underLine", "-115");
        // The returned map is a mutable HashMap, so tests can add or override keys such as
        // wagerable or articleUrl before storing it.
        Map<String, Object> event = new HashMap<>();
        event.put("key", key);
        event.put("league", league);
        event.put("awayTeam", away);
        event.put("homeTeam", home);
        event.put("displayTitle", away + " @ " + home);
        event.put("eventStartEpoch", start);
        event.put("wagerable", true);
        event.put("scores", new HashMap<>());
        // Map.of is immutable, so it is copied into a HashMap; the GAME map inside it is already a
        // HashMap, which lets the soccer test add drawLine to it.
        event.put("availableWagers", new HashMap<>(Map.of("GAME", game)));
        return event;
    }

    /**
     * Builds a league document that carries its own top events. wagerableEvents is the number of
     * events passed in, so two events produce the "View All (2)" label. oddsOrder sets page order
     * and is changed by oddsBySport to reorder the pages.
     */
    static Map<String, Object> league(String key, String sport, long order, boolean action, Map<?, ?>... events) {
        Map<String, Object> league = new HashMap<>();
        league.put("key", key);
        league.put("name", key);
        league.put("sport", sport);
        league.put("oddsOrder", order);
        league.put("actionAvailable", action);
        // Stored as a long, like oddsOrder, so whole numbers have the same Java type as integers
        // read back from Firestore.
        league.put("wagerableEvents", (long) events.length);
        league.put("topWagerableEvents", new ArrayList<>(Arrays.asList(events)));
        return league;
    }

    /** Signs in with a balance of 1000 and opens one section of the signed-in home. */
    LoggedInActivity home(String section) {
        uid = Host.signIn();
        // The balance is a string, as the straight-bet test expects: "1000" is enough for a 200
        // stake and too little for 1500.
        Host.set("users/" + uid, new HashMap<>(Map.of("displayName", "Fan", "balance", "1000")));
        home = Robolectric.buildActivity(LoggedInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoggedInActivity.class)).setup().visible();
        LoggedInActivity activity = home.get();
        TabLayout tabs = activity.findViewById(R.id.logged_in_tabs);
        // Picks the tab by its visible text. If no title matches, nothing is selected and the
        // default section stays on screen.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (section.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        settle();
        return activity;
    }

    /**
     * Alternates Host.idle with 50 ms of main-looper time, five times, for 250 ms of simulated
     * time in all. The repeats let a callback posted by one side be handled by the other across
     * several round trips.
     */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            Host.idle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The odds row whose title reads {@code title}. */
    static View row(View root, String title) {
        // find matches the exact text on every visible TextView. Only the one with the event_name
        // id marks a row, because the same text could appear elsewhere, for example on the slip.
        List<View> found = new ArrayList<>();
        find(root, title, found);
        for (View view : found) {
            if (view.getId() == R.id.event_name) {
                // Assumes event_name is a direct child of the row, so its parent holds that row's
                // odds buttons.
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps one odds button of the row titled {@code title}. */
    static void tap(Activity activity, String title, int button) {
        // The button is looked up inside the row, because each row reuses the same button ids.
        row(activity.getWindow().getDecorView(), title).findViewById(button).performClick();
        settle();
    }

    /** The ids of the documents a query finds now. */
    static List<String> ids(Query query) {
        List<String> ids = new ArrayList<>();
        // getResult is read at once, so the task must already be complete when get returns;
        // otherwise Task.getResult throws instead of waiting.
        for (DocumentSnapshot doc : query.get(Source.DEFAULT).getResult().getDocuments()) {
            ids.add(doc.getId());
        }
        return ids;
    }

    List<String> slip() {
        // The betslip is a subcollection under the signed-in user. Its document ids join the event
        // key, wager type and pick, for example f1 + GAME + MONEYLINE_HOME gives
        // "f1GAMEMONEYLINE_HOME".
        return ids(FirebaseFirestore.getInstance().collection("users").document(uid).collection("betslip"));
    }

    /** A sportsbook with two NFL events on its first page. */
    LoggedInActivity sportsbook() {
        // Both events are in the league's topWagerableEvents, so they appear on the first pager
        // page without separate events documents.
        Host.set("leagues/NFL", league("NFL", "Football", 1, true,
                event("f1", "NFL", "Jets", "Sharks", 4102444800L), event("f2", "NFL", "Owls", "Bears", 4102448400L)));
        return home("Sportsbook");
    }

    /** Types a stake into each row of the slip sheet's straight bets. */
    static void stakes(Activity activity, String... amounts) {
        // Stakes go by child position, so amounts[0] goes to the first laid-out slip row. This
        // assumes every row is already laid out as a child of the RecyclerView.
        RecyclerView sheet = activity.findViewById(R.id.shark_book_bet_slip_recycler);
        // settle after each stake lets the slip recompute its totals and button state before the
        // next row is filled in.
        for (int i = 0; i < amounts.length; i++) {
            ((TextView) sheet.getChildAt(i).findViewById(R.id.bet_slip_list_item_risk)).setText(amounts[i]);
            settle();
        }
    }

    /**
     * Pending-bet dialogs opened from the sportsbook are found in the child fragment manager of
     * the fragment in logged_in_container, tagged with the dialog's class name. If no fragment has
     * that tag, the cast returns null.
     */
    static <T> T dialog(LoggedInActivity activity, Class<T> type) {
        Fragment book = activity.getSupportFragmentManager().findFragmentById(R.id.logged_in_container);
        return type.cast(book.getChildFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Returns the index of the flipper's visible child. The tests expect 0 while a bet is still
     * SUBMITTED and 1 once it is APPROVED.
     */
    static int shown(DialogFragment dialog, int flipper) {
        return ((ViewFlipper) dialog.getDialog().findViewById(flipper)).getDisplayedChild();
    }

    /** Opens the event page from the sportsbook row titled {@code title}, as its name does. */
    static Activity eventPage(Activity activity, String title) {
        row(activity.getWindow().getDecorView(), title).findViewById(R.id.event_name).performClick();
        // Robolectric records a started activity but does not launch it, so the recorded intent is
        // used to build and show SingleEventActivity by hand.
        Activity page = Robolectric.buildActivity(SingleEventActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        settle();
        return page;
    }

    /** A placed wager on f1 as the backend keeps it once approved and scored. */
    static Map<String, Object> pick(String userKey, long qualityScore, boolean unique) {
        // Map.of takes at most ten key-value pairs, so the eighteen fields are split across a
        // copied Map.of and a putAll. The pick is the over on f1 at -105 for 100, with a chosen
        // quality score and uniqueness.
        Map<String, Object> pick = new HashMap<>(Map.of("wagerEventId", "f1", "userKey", userKey, "userDisplayName", userKey,
                "unique", unique, "worthwhileOdds", true, "qualityScore", qualityScore, "eventLeague", "NFL", "status", "APPROVED"));
        pick.putAll(Map.of("wagerPick", "OVER", "wagerType", "GAME", "pickMagicNumber", "45.5", "odds", "-105",
                "amountRisked", "100", "eventStartEpoch", 4102444800L, "homeTeamName", "Sharks", "awayTeamName", "Jets"));
        return pick;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first, adding every TextView whose own visibility is VISIBLE and whose
     * text matches exactly. The visibility of ancestors is not checked.
     */
    static void find(View view, String text, List<View> found) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void oddsBySport() {
        // NHL has actionAvailable false and XFL has no events. The pager is expected to list only
        // football and basketball, ordered by oddsOrder 1 then 2.
        Host.set("leagues/NBA", league("NBA", "Basketball", 2, true, event("b1", "NBA", "Hawks", "Rays", 4102448400L)));
        Host.set("leagues/NFL", league("NFL", "Football", 1, true, event("f1", "NFL", "Jets", "Sharks", 4102444800L)));
        Host.set("leagues/NHL", league("NHL", "Hockey", 3, false, event("h1", "NHL", "Owls", "Bears", 4102444800L)));
        Host.set("leagues/XFL", league("XFL", "Football", 4, true));
        LoggedInActivity activity = home("Sportsbook");

        ViewPager pager = activity.findViewById(R.id.shark_book_home_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Football", pager.getAdapter().getPageTitle(0));
        assertEquals("Basketball", pager.getAdapter().getPageTitle(1));
        View row = row(pager, "Jets @ Sharks");
        assertEquals("-150", ((TextView) row.findViewById(R.id.event_home_moneyline)).getText().toString());
        assertEquals("O45.5 (-105)", ((TextView) row.findViewById(R.id.event_over)).getText().toString());

        // The backend moves football behind basketball: the first page shows basketball's games.
        Host.set("leagues/NFL", league("NFL", "Football", 5, true, event("f1", "NFL", "Jets", "Sharks", 4102444800L)));
        settle();
        assertEquals("Basketball", pager.getAdapter().getPageTitle(0));
        View page = row(pager, "Hawks @ Rays");
        // Climbs from the row to the pager's direct child, which is the page holding it. That
        // page's left edge equals the pager's scroll offset only when it is the page on screen.
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        assertEquals(pager.getScrollX(), page.getLeft());
    }
    @Test
    public void oneLeaguesOdds() {
        // The same map is used for the league's top event and for events/f1, so both sources agree
        // on f1.
        Map<String, Object> first = event("f1", "NFL", "Jets", "Sharks", 4102444800L);
        Host.set("leagues/NFL", league("NFL", "Football", 1, true, first, event("f2", "NFL", "Owls", "Bears", 4102448400L)));
        Host.set("events/f2", event("f2", "NFL", "Owls", "Bears", 4102448400L));
        Host.set("events/f1", first);
        // f3 is NFL but not wagerable, and b1 is another league; the odds list is expected to hold
        // only f1 and f2.
        Map<String, Object> closed = event("f3", "NFL", "Cats", "Dogs", 4102440000L);
        closed.put("wagerable", false);
        Host.set("events/f3", closed);
        Host.set("events/b1", event("b1", "NBA", "Hawks", "Rays", 4102440000L));
        Host.set("leagues/XFL", league("XFL", "Football", 2, true));
        LoggedInActivity activity = home("Leagues");

        // A league the app has no icon for is listed by its name alone.
        List<View> unlisted = new ArrayList<>();
        find(activity.findViewById(R.id.leagues_list), "XFL", unlisted);
        // Index 0 of getCompoundDrawables is the left drawable, where a league's icon would be
        // drawn.
        assertNull(((TextView) unlisted.get(0)).getCompoundDrawables()[0]);
        View league = activity.findViewById(R.id.league_top_event_one);
        assertEquals("Jets", ((TextView) league.findViewById(R.id.league_event_away_team_name)).getText().toString());
        assertEquals("Sharks", ((TextView) league.findViewById(R.id.league_event_home_team_name)).getText().toString());
        View viewAll = activity.findViewById(R.id.league_view_all);
        assertEquals("View All (2)", ((TextView) viewAll).getText().toString());
        viewAll.performClick();
        // The view-all click starts OddsActivity; its recorded intent is built and shown by hand,
        // as in eventPage.
        OddsActivity odds = Robolectric.buildActivity(OddsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        settle();

        RecyclerView list = odds.findViewById(R.id.odds_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Jets @ Sharks", ((TextView) list.getChildAt(0).findViewById(R.id.event_name)).getText().toString());
        assertEquals("Owls @ Bears", ((TextView) list.getChildAt(1).findViewById(R.id.event_name)).getText().toString());

        // The home screen's league card opens the same screen.
        activity = home("Home");
        activity.findViewById(R.id.home_top_events_view_all).performClick();
        // The started intent carries the whole FullLeague as a serializable extra named "league";
        // only its key is checked.
        assertEquals("NFL", ((FullLeague) shadowOf(activity).getNextStartedActivity().getSerializableExtra("league")).key);
    }

    @Test
    public void betSlipSelections() {
        // f2's event document is seeded so the selection made from the odds screen later in this
        // test has its event.
        Host.set("events/f2", event("f2", "NFL", "Owls", "Bears", 4102448400L));
        LoggedInActivity activity = sportsbook();

        tap(activity, "Jets @ Sharks", R.id.event_home_moneyline);
        assertEquals(Arrays.asList("f1GAMEMONEYLINE_HOME"), slip());
        // A second tap on the same button removes the selection, leaving the slip empty.
        tap(activity, "Jets @ Sharks", R.id.event_home_moneyline);
        assertEquals(Arrays.asList(), slip());
        tap(activity, "Jets @ Sharks", R.id.event_over);
        tap(activity, "Owls @ Bears", R.id.event_away_spread);
        assertEquals(Arrays.asList("f1GAMEOVER", "f2GAMEPOINTSPREAD_AWAY"), slip());
        assertEquals("2", ((TextView) activity.findViewById(R.id.shark_book_bet_slip_count)).getText().toString());

        RecyclerView sheet = activity.findViewById(R.id.shark_book_bet_slip_recycler);
        assertEquals(2, sheet.getAdapter().getItemCount());
        // Child 0 is the first selection, f1's over, so only f2's spread stays.
        sheet.getChildAt(0).findViewById(R.id.bet_slip_remove_from_slip_button).performClick();
        settle();
        assertEquals(Arrays.asList("f2GAMEPOINTSPREAD_AWAY"), slip());

        // A selection made on one league's odds screen reaches the same slip.
        home.pause().stop();
        // The league is read back from Firestore as a FullLeague; newInstance starts OddsActivity,
        // and the recorded intent is used to build it.
        OddsActivity.newInstance(activity, FirebaseFirestore.getInstance().collection("leagues").get(Source.DEFAULT)
                .getResult().toObjects(FullLeague.class).get(0));
        Activity odds = Robolectric.buildActivity(OddsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        settle();
        tap(odds, "Owls @ Bears", R.id.event_under);
        // The new selection is added after the existing one on the user's slip, not on a separate
        // slip per screen.
        assertEquals(Arrays.asList("f2GAMEPOINTSPREAD_AWAY", "f2GAMEUNDER"), slip());
    }

    @Test
    public void straightBets() {
        LoggedInActivity activity = sportsbook();
        tap(activity, "Jets @ Sharks", R.id.event_home_moneyline);
        tap(activity, "Owls @ Bears", R.id.event_over);
        // 150 on the -150 moneyline wins 100, so it collects 250. 50 on the over at -105 wins
        // 47.62, so it collects 97.62. The total stake is 200 and the total to collect is 347.62.
        stakes(activity, "150", "50");
        TextView bet = activity.findViewById(R.id.shark_book_bet_button);
        assertEquals("Place 2 Bets 200\nTo Collect 347.62", bet.getText().toString());
        bet.performClick();
        settle();

        Query placed = FirebaseFirestore.getInstance().collection("placedWagers");
        List<PlacedWager> wagers = placed.get(Source.DEFAULT).getResult().toObjects(PlacedWager.class);
        assertEquals(2, wagers.size());
        // A new wager is written as SUBMITTED for the signed-in user and waits for the backend to
        // move it on.
        assertEquals(PlacedWagerStatus.SUBMITTED, wagers.get(0).status);
        assertEquals(uid, wagers.get(0).userKey);
        PendingBetsDialogFragment pending = dialog(activity, PendingBetsDialogFragment.class);
        assertEquals(0, shown(pending, R.id.bet_submitted_dialog_flipper));

        // The backend approves both and takes the stakes.
        for (String id : ids(placed)) {
            FirebaseFirestore.getInstance().collection("placedWagers").document(id).update("status", "APPROVED");
        }
        // The balance drops by the 200 staked, from 1000 to 800, as the backend would record it.
        FirebaseFirestore.getInstance().collection("users").document(uid).update("balance", "800");
        settle();
        assertEquals(1, shown(pending, R.id.bet_submitted_dialog_flipper));
    }

    @Test
    public void straightBetsRefuseAnEmptyOrZeroStakeAndOneOverTheBalance() {
        LoggedInActivity activity = sportsbook();
        tap(activity, "Jets @ Sharks", R.id.event_home_moneyline);
        TextView bet = activity.findViewById(R.id.shark_book_bet_button);
        // With no stake typed, the button is disabled; a stake of "0" keeps it disabled.
        assertFalse(bet.isEnabled());
        stakes(activity, "0");
        assertFalse(bet.isEnabled());
        stakes(activity, "1500");
        // 1500 is above the 1000 balance, so the click is refused with a toast and no placedWagers
        // document is written.
        bet.performClick();
        settle();
        assertEquals("You don't have 1,500 chips!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ids(FirebaseFirestore.getInstance().collection("placedWagers")).size());
    }

    @Test
    public void parlay() {
        LoggedInActivity activity = sportsbook();
        tap(activity, "Jets @ Sharks", R.id.event_home_moneyline);
        tap(activity, "Owls @ Bears", R.id.event_over);
        // Combined odds: -150 is 1.6667 in decimal and -105 is 1.9524; their product, 3.254, is
        // shown as +225.
        assertEquals("+225", ((TextView) activity.findViewById(R.id.shark_book_home_slip_odds)).getText().toString());
        ((TabLayout) activity.findViewById(R.id.shark_book_bet_slip_tabs)).getTabAt(1).select();
        settle();
        TextView bet = activity.findViewById(R.id.shark_book_parlay_button);
        ((TextView) activity.findViewById(R.id.shark_book_parlay_risk)).setText("0");
        assertFalse(bet.isEnabled());
        ((TextView) activity.findViewById(R.id.shark_book_parlay_risk)).setText("100");
        // 100 at +225 collects 100 + 225 = 325.
        assertEquals("Place Parlay 100\nTo Collect 325", bet.getText().toString());
        bet.performClick();
        settle();

        List<DocumentSnapshot> placed = FirebaseFirestore.getInstance().collection("placedParlays").get(Source.DEFAULT).getResult().getDocuments();
        PlacedParlay parlay = placed.get(0).toObject(PlacedParlay.class);
        assertEquals(Arrays.asList("100", "225", PlacedParlayStatus.SUBMITTED, uid), Arrays.asList(parlay.amountRisked, parlay.odds, parlay.status, parlay.userKey));
        assertEquals(2, parlay.parlayLegs.size());
        // The event ids are sorted before comparing, so the test does not depend on the order the
        // legs are stored in.
        assertEquals(Arrays.asList("f1", "f2"), parlay.parlayEventIds.stream().sorted().collect(Collectors.toList()));
        PendingParlayDialogFragment pending = dialog(activity, PendingParlayDialogFragment.class);
        assertEquals(0, shown(pending, R.id.bet_submitted_dialog_flipper));
        FirebaseFirestore.getInstance().collection("placedParlays").document(placed.get(0).getId()).update("status", "APPROVED");
        settle();
        assertEquals(1, shown(pending, R.id.bet_submitted_dialog_flipper));
    }

    @Test
    public void betFromAnEventPage() {
        LoggedInActivity activity = sportsbook();
        Host.set("events/f1", event("f1", "NFL", "Jets", "Sharks", 4102444800L));
        Activity page = eventPage(activity, "Jets @ Sharks");
        // On the event page, tapping an odds button opens PlaceWagerActivity for that single pick
        // instead of adding it to the slip.
        page.findViewById(R.id.single_event_over).performClick();
        PlaceWagerActivity placing = Robolectric.buildActivity(PlaceWagerActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        assertEquals("Over 45.5 (-105)", text(placing, R.id.place_wager_pick));
        ((TextView) placing.findViewById(R.id.place_wager_amount)).setText("0");
        placing.findViewById(R.id.place_wager_button).performClick();
        settle();
        // A zero stake is refused with a toast before anything is written.
        assertEquals("Enter the chips to risk", ShadowToast.getTextOfLatestToast());
        ((TextView) placing.findViewById(R.id.place_wager_amount)).setText("100");
        placing.findViewById(R.id.place_wager_button).performClick();
        settle();

        List<DocumentSnapshot> placed = FirebaseFirestore.getInstance().collection("placedWagers").get(Source.DEFAULT).getResult().getDocuments();
        PlacedWager wager = placed.get(0).toObject(PlacedWager.class);
        assertEquals(Arrays.asList(WagerPick.OVER, "100", "f1", PlacedWagerStatus.SUBMITTED, uid),
                Arrays.asList(wager.wagerPick, wager.amountRisked, wager.wagerEventId, wager.status, wager.userKey));
        // Here the pending dialog belongs to PlaceWagerActivity's own fragment manager, not to the
        // sportsbook fragment's child manager used by dialog.
        PendingBetsDialogFragment pending = (PendingBetsDialogFragment) placing.getSupportFragmentManager()
                .findFragmentByTag(PendingBetsDialogFragment.class.getName());
        assertEquals(0, shown(pending, R.id.bet_submitted_dialog_flipper));
        FirebaseFirestore.getInstance().collection("placedWagers").document(placed.get(0).getId()).update("status", "APPROVED");
        settle();
        assertEquals(1, shown(pending, R.id.bet_submitted_dialog_flipper));
    }

    @Test
    public void eventPage() {
        LoggedInActivity activity = sportsbook();
        Host.set("events/f1", event("f1", "NFL", "Jets", "Sharks", 4102444800L));
        // Three approved picks on f1: a unique one from a rival, a unique one from the signed-in
        // user, and a non-unique one from another user.
        Host.set("placedWagers/p1", pick("u-rival", 85, true));
        Host.set("placedWagers/p2", pick(uid, 60, true));
        Host.set("placedWagers/p3", pick("u-copy", 90, false));
        Activity page = eventPage(activity, "Jets @ Sharks");

        assertEquals(Arrays.asList("Jets", "Sharks", "Available Odds", "O45.5 (-105)"), Arrays.asList(text(page, R.id.single_event_away_team_name),
                text(page, R.id.single_event_home_team_name), text(page, R.id.single_event_odds_label), text(page, R.id.single_event_over)));
        // The event page is expected to list two of the three picks as pending wagers and one as
        // the user's own.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.single_event_pending_wagers)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.single_event_my_pending_wagers)).getAdapter().getItemCount());
        page.findViewById(R.id.single_event_view_all_picks).performClick();
        assertEquals("f1", shadowOf(page).getNextStartedActivity().getStringExtra("eventId"));
        page.findViewById(R.id.single_event_share_event).performClick();
        // The share button starts a chooser; the wrapped intent sits in EXTRA_INTENT, and its text
        // is a URI whose link parameter points to the event.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link").endsWith("/event/f1"));

        // The page follows the event live: the backend closes its odds.
        FirebaseFirestore.getInstance().collection("events").document("f1").update("wagerable", false);
        settle();
        assertEquals("Odds Closed", text(page, R.id.single_event_odds_label));
        assertFalse(page.findViewById(R.id.single_event_over).isEnabled());
    }

    @Test
    public void anEventPageWhoseReadsAreRefusedStillOpensWithoutItsLoadingDialog() {
        LoggedInActivity activity = sportsbook();
        Host.set("events/f1", event("f1", "NFL", "Jets", "Sharks", 4102444800L));
        settle();
        // Reads of these two collections are refused before the page opens. The page is still
        // expected to show its root view and not leave a loading dialog up.
        DeniedReads.deny("events");
        DeniedReads.deny("purchasedPicks");
        Activity page = eventPage(activity, "Jets @ Sharks");

        assertEquals(View.VISIBLE, page.findViewById(R.id.single_event_root).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eventArticle() {
        LoggedInActivity activity = sportsbook();
        Map<String, Object> event = event("f1", "NFL", "Jets", "Sharks", 4102444800L);
        event.put("articleUrl", "https://articles.example/jets-sharks");
        Host.set("events/f1", event);
        Activity page = eventPage(activity, "Jets @ Sharks");
        page.findViewById(R.id.single_event_ssp_button).performClick();
        // The article activity is only set up, not made visible; the test checks the URL the
        // WebView was last asked to load.
        Activity article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("https://articles.example/jets-sharks", shadowOf((WebView) article.findViewById(R.id.article_webview)).getLastLoadedUrl());
    }

    @Test
    public void slipTakesNoMoreThanTenOnceTapsOutrunItsSnapshots() {
        LoggedInActivity activity = sportsbook();
        int[] buttons = {R.id.event_home_moneyline, R.id.event_away_moneyline, R.id.event_home_spread,
                R.id.event_away_spread, R.id.event_over, R.id.event_under};
        View first = row(activity.getWindow().getDecorView(), "Jets @ Sharks");
        View second = row(activity.getWindow().getDecorView(), "Owls @ Bears");
        // Eleven clicks with no settle in between: six buttons on the first row, then five on the
        // second. All eleven are expected to reach the slip.
        for (int i = 0; i < 11; i++) {
            (i < 6 ? first : second).findViewById(buttons[i % 6]).performClick();
        }
        settle();
        assertEquals(11, slip().size());
        // After settling, a twelfth selection is refused with the ten-selection toast and the slip
        // stays at eleven.
        second.findViewById(R.id.event_under).performClick();
        settle();
        assertEquals(11, slip().size());
        assertEquals("You can only have 10 selections on your bet slip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void soccerEventPageColoursItsTeamLabels() {
        Map<String, Object> match = event("s1", "ENGLISH_PREMIER_LEAGUE", "Rovers", "United", 4102444800L);
        ((Map<String, Object>) ((Map<?, ?>) match.get("availableWagers")).get("GAME")).put("drawLine", "240");
        // Team colours are stored as hex without a leading '#'; the labels are expected to show
        // the colour that "#" plus that hex parses to.
        match.put("awayTeamColors", Arrays.asList("1D428A"));
        match.put("homeTeamColors", Arrays.asList("C8102E"));
        Host.set("leagues/ENGLISH_PREMIER_LEAGUE", league("ENGLISH_PREMIER_LEAGUE", "Soccer", 1, true, match));
        Host.set("events/s1", match);
        Activity page = eventPage(home("Sportsbook"), "Rovers @ United");
        assertEquals(Color.parseColor("#1D428A"), ((TextView) page.findViewById(R.id.single_event_soccer_away_ml_label)).getCurrentTextColor());
        assertEquals(Color.parseColor("#C8102E"), ((TextView) page.findViewById(R.id.single_event_soccer_home_ml_label)).getCurrentTextColor());
    }
}
