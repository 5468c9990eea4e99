/*
 * Robolectric tests for the home dashboard, the picks lists, a game's available picks, unlocking a
 * pick, the quality-score analyzer and one analysis. Each test writes Firestore documents through
 * Host.set with the pick, event and analysis builders, then opens a screen with the helpers from
 * BetHistoryJobsTest. It checks RecyclerView rows by their joined texts and checks the intent each
 * tap starts through next. Writes the app makes are read back with read and all, and the test then
 * plays the backend by rewriting those documents and settling. The tall window qualifier gives the
 * lists room to bind the rows that row looks up.
 */
package com.altaren.sharkpick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altaren.sharkpick.fragment.SimpleMessageDialogFragment;
import com.altaren.sharkpick.fragment.picks.PickUnlockDialogFragment;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.model.QualityScoreAnalysis;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.altaren.sharkpick.BetHistoryJobsTest.NOW;
import static com.altaren.sharkpick.BetHistoryJobsTest.home;
import static com.altaren.sharkpick.BetHistoryJobsTest.next;
import static com.altaren.sharkpick.BetHistoryJobsTest.open;
import static com.altaren.sharkpick.BetHistoryJobsTest.push;
import static com.altaren.sharkpick.BetHistoryJobsTest.settle;
import static com.altaren.sharkpick.BetHistoryJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-24: home dashboard, picks lists, available picks, unlocking, the quality-score analyzer, one analysis. */
@Config(qualifiers = "w400dp-h1600dp")
public class PicksJobsTest extends AppTest {

    /** A scored pick of {@code user} for today's list, as the backend leaves it. */
    static Map<String, Object> pick(String user, long qualityScore) {
        // Starts from BetHistoryJobsTest's wager for an APPROVED, PENDING pick and adds the
        // qualityScore the lists show; callers add further fields such as eventStarted or unique
        // to the returned map.
        Map<String, Object> pick = BetHistoryJobsTest.wager(user, "APPROVED", "PENDING", 10);
        pick.put("qualityScore", qualityScore);
        return pick;
    }

    /** A wagerable NHL game with moneyline odds. */
    static Map<String, Object> event(String key, long start) {
        // Mutable copies of the Map.of results, which cannot be changed, since availableWagers is
        // added below; the away moneyline "110" is shown as +110.
        Map<String, Object> game = new HashMap<>(Map.of("wagerType", "GAME", "moneyLineHome", "-120", "moneyLineAway", "110"));
        Map<String, Object> event = new HashMap<>(Map.of("key", key, "league", "NHL", "homeTeam", "Home " + key,
                "awayTeam", "Away " + key, "eventStartEpoch", start, "wagerable", true));
        event.put("availableWagers", new HashMap<>(Map.of("GAME", game)));
        return event;
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Map<String, Object> read(String collection, String id) {
        // get only starts the read; idle completes it so getResult can be taken, and getData is
        // null for a document that does not exist.
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        Host.idle();
        return read.getResult().getData();
    }

    static List<DocumentSnapshot> all(String collection) {
        // Same pattern for a whole collection: start with Source.DEFAULT, idle, then take the
        // documents from the result.
        Task<QuerySnapshot> read = FirebaseFirestore.getInstance().collection(collection).get(Source.DEFAULT);
        Host.idle();
        return read.getResult().getDocuments();
    }

    @Test
    public void homeDashboardShowsCardsEventsLeaguesAndTopPicks() throws Exception {
        Host.signIn();
        Host.seed();
        // A top card whose platforms list names only ios, written alongside the seeded cards
        // before the count of two below.
        Host.set("topCards/ios", new HashMap<>(Map.of("title", "iOS only", "cardType", "CHAT",
                "platforms", List.of("ios"), "order", 0L, "extras", new HashMap<>())));
        for (int i = 0; i < 7; i++) {
            // Seven events one minute apart from an hour after NOW, which is in milliseconds,
            // hence the /1000: ev-0 starts at NOW/1000+3600 and ev-6 at NOW/1000+3960. The
            // upcoming list then holds six, with ev-0 first.
            Host.set("events/ev-" + i, event("ev-" + i, NOW / 1000 + 3600 + 60 * i));
        }
        for (int i = 0; i < 6; i++) {
            // Scores from 70 to 95 in steps of 5: pk0 gets 70 and pk5 gets 95.
            Host.set("placedWagers/pick-" + i, pick("pk" + i, 70 + 5 * i));
        }
        Map<String, Object> started = pick("pk9", 99);
        // The started pick scores 99, above all the others, yet the first top pick shown is pk5's
        // 95, so a started event keeps a pick off the list.
        started.put("eventStarted", true);
        Host.set("placedWagers/started", started);
        LoggedInActivity activity = home("Home");

        assertEquals(2, list(activity.getWindow().getDecorView(), R.id.shark_home_top_cards_recycler).getAdapter().getItemCount());
        RecyclerView events = list(activity.getWindow().getDecorView(), R.id.shark_home_upcoming_events_recycler);
        assertEquals(6, events.getAdapter().getItemCount());
        assertTrue(texts(row(events, 0)), texts(row(events, 0)).contains("Away ev-0\n+110"));
        // Tapping the card opens the single-event screen with the event's key as eventId.
        row(events, 0).findViewById(R.id.home_upcoming_event_card).performClick();
        assertEquals("ev-0", next(activity, SingleEventActivity.class).getStringExtra("eventId"));

        RecyclerView leagues = list(activity.getWindow().getDecorView(), R.id.shark_home_top_events_recycler);
        assertEquals(2, leagues.getAdapter().getItemCount());
        assertTrue(texts(row(leagues, 0)), texts(row(leagues, 0)).startsWith("NFL\n"));
        // View all on the first league row opens the odds screen.
        row(leagues, 0).findViewById(R.id.home_top_events_view_all).performClick();
        next(activity, OddsActivity.class);

        RecyclerView picks = list(activity.getWindow().getDecorView(), R.id.shark_home_top_picks_recycler);
        assertEquals(5, picks.getAdapter().getItemCount());
        // (?s) lets . cross line breaks; the row reads league, score, the matchup with its time,
        // the pick with line and odds, the picker's name, then 100.
        assertTrue(texts(row(picks, 0)), texts(row(picks, 0)).matches("(?s)NFL\n95\nBears vs. Lions .*\nLions -3.5 \\(-110\\)\nShark pk5\n100\n"));
        row(picks, 0).findViewById(R.id.home_top_pick_card).performClick();
        // The intent carries the wager document's id, not the picker's.
        assertEquals("pick-5", next(activity, SingleWagerActivity.class).getStringExtra("wagerKey"));

        activity.findViewById(R.id.shark_home_view_picks).performClick();
        next(activity, PicksActivity.class);
        settle(); // ButterKnife's click handlers take one click per main-loop turn
        activity.findViewById(R.id.shark_home_analyze_qs_button).performClick();
        next(activity, QualityScoreAnalyzerActivity.class);
        settle();
        activity.findViewById(R.id.shark_home_top_picks_help_button).performClick();
        settle();
        // The help dialog is found by the tag it was shown with, its class name.
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SimpleMessageDialogFragment.class.getName());
        assertTrue(texts(help.getDialog().getWindow().getDecorView()).startsWith("Top Picks\nThese are the top picks"));
    }

    @Test
    public void picksListsShowTodaysTopFollowedAndBiggestRisksUnderAnAd() {
        String uid = Host.signIn();
        Host.set("placedWagers/top-1", pick("pk1", 90));
        Host.set("placedWagers/top-2", pick("pk2", 80));
        Map<String, Object> risk = pick("pk3", 60);
        // Both the string and the numeric form of the risk are set; 5000 shows as 5k at the end of
        // the first risk row.
        risk.put("amountRisked", "5000");
        risk.put("amountRiskedNumeric", 5000.0);
        risk.put("pickListDays", List.of("11999"));
        Host.set("placedWagers/risk", risk);
        // Following is a copy under users/{uid}/followedWagers; only that copy fills the followed
        // list.
        Host.set("users/" + uid + "/followedWagers/top-2", pick("pk2", 80));
        // Opened as from a followed_wagers notification, through the push helper.
        PicksActivity picks = push(PicksActivity.class, "push_type", "followed_wagers");
        View root = picks.getWindow().getDecorView();

        RecyclerView top = list(root, R.id.picks_top_25_today_tomorrow_all);
        assertEquals(2, top.getAdapter().getItemCount());
        assertTrue(texts(row(top, 0)), texts(row(top, 0)).startsWith("NFL\n90\n"));
        RecyclerView followed = list(root, R.id.picks_top_25_today_tomorrow_following);
        assertEquals(1, followed.getAdapter().getItemCount());
        row(followed, 0).findViewById(R.id.home_top_pick_card).performClick();
        assertEquals("top-2", next(picks, SingleWagerActivity.class).getStringExtra("wagerKey"));
        RecyclerView risks = list(root, R.id.picks_top_25_biggest_risks);
        assertEquals(3, risks.getAdapter().getItemCount());
        assertTrue(texts(row(risks, 0)), texts(row(risks, 0)).endsWith("Shark pk3\n5k\n"));
        // The picker's name opens that user's profile with userId pk3.
        row(risks, 0).findViewById(R.id.home_top_pick_picker).performClick();
        assertEquals("pk3", next(picks, ProfileActivity.class).getStringExtra("userId"));
        assertEquals(View.GONE, root.findViewById(R.id.picks_top_25_biggest_risks_empty).getVisibility());

        // The ad view is visible along with the lists.
        assertEquals(View.VISIBLE, root.findViewById(R.id.picks_ad).getVisibility());
    }

    /** Selects a section of the signed-in home by its tab. */
    static void section(LoggedInActivity home, String title) {
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.logged_in_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence without a toString; every matching tab
            // is selected, and an unknown title leaves the selection unchanged before the settle.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        settle();
    }

    @Test
    public void availablePicksListAGamesPicksAndTheHomesPickTabs() throws Exception {
        String uid = Host.signIn();
        Host.seed();
        Host.set("placedWagers/g-1", pick("pk1", 92));
        Host.set("placedWagers/g-2", pick("pk2", 81));
        Map<String, Object> copied = pick("pk3", 99);
        // unique set to false marks a copy: the game list leaves it out even at score 99.
        copied.put("unique", false);
        Host.set("placedWagers/copied", copied);
        Map<String, Object> otherGame = pick("pk4", 88);
        // A pick on another event, which the ev-nfl-1 game list must leave out; the other picks'
        // wagerEventId is ev-nfl-1, as the purchase test reads back.
        otherGame.put("wagerEventId", "ev-nba-1");
        Host.set("placedWagers/other-game", otherGame);
        Host.set("users/" + uid + "/followedWagers/g-2", pick("pk2", 81));

        // Opened through the event push path for ev-nfl-1, whose view-all button leads to the
        // game's picks.
        SingleEventActivity event = push(SingleEventActivity.class, "push_type", "event", "event_id", "ev-nfl-1");
        event.findViewById(R.id.single_event_view_all_picks).performClick();
        Intent gamePicks = next(event, GameAvailablePicksActivity.class);
        GameAvailablePicksActivity game = open(gamePicks, GameAvailablePicksActivity.class);
        RecyclerView rows = game.findViewById(R.id.available_picks_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Two rows remain, pk1 at 92 ahead of pk2 at 81.
        assertTrue(texts(row(rows, 0)), texts(row(rows, 0)).contains("Shark pk1") && texts(row(rows, 0)).contains("92"));
        row(rows, 0).findViewById(R.id.pick_container).performClick();
        assertEquals("g-1", next(game, SingleWagerActivity.class).getStringExtra("wagerKey"));
        row(rows, 1).findViewById(R.id.pick_picker_name).performClick();
        assertEquals("pk2", next(game, ProfileActivity.class).getStringExtra("userId"));
        // The row's unlock button stays hidden and nothing listens to it.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.pick_unlock_pick).getVisibility());
        row(rows, 0).findViewById(R.id.pick_unlock_pick).performClick();
        assertTrue(all("purchasedPicks").isEmpty());

        LoggedInActivity home = BetHistoryJobsTest.home("All Picks");
        // The home's All Picks tab counts three rows; Followed Picks then shows only the one
        // followed copy.
        assertEquals(3, list(home.getWindow().getDecorView(), R.id.available_picks_fragment_recycler).getAdapter().getItemCount());
        section(home, "Followed Picks");
        assertEquals(1, list(home.getWindow().getDecorView(), R.id.available_picks_fragment_recycler).getAdapter().getItemCount());
        section(home, "Top Picks");
        assertEquals(3, list(home.getWindow().getDecorView(), R.id.picks_list).getAdapter().getItemCount());
    }

    @Test
    public void unlockingAHomeTopPickFollowsThePurchaseThroughItsDialog() {
        String uid = Host.signIn();
        Host.set("placedWagers/pick-1", pick("pk1", 92));
        LoggedInActivity home = home("Home");
        RecyclerView picks = list(home.getWindow().getDecorView(), R.id.shark_home_top_picks_recycler);
        View unlock = row(picks, 0).findViewById(R.id.home_top_pick_unlock_button);
        // The unlock button starts INVISIBLE, yet performClick calls its listener regardless of
        // visibility.
        assertEquals(View.INVISIBLE, unlock.getVisibility());

        unlock.performClick();
        settle();
        // One purchase request: the buyer is me, the seller is the picker, the status is
        // SUBMITTED, and a copy of the pick sits under placedWager.
        DocumentSnapshot first = all("purchasedPicks").get(0);
        assertEquals(uid, first.getString("buyerId"));
        assertEquals("pk1", first.getString("sellerId"));
        assertEquals("SUBMITTED", first.getString("status"));
        assertEquals("betshark-chips-unlock", first.getString("source"));
        assertEquals("ev-nfl-1", ((Map<?, ?>) first.getData().get("placedWager")).get("wagerEventId"));
        ViewFlipper flipper = unlockDialog(home).getView().findViewById(R.id.unlock_dialog_flipper);
        // Child 0 is the page shown while the request is SUBMITTED; 1 follows INSUFFICIENT_FUNDS
        // and 2 follows APPROVED.
        assertEquals(0, flipper.getDisplayedChild());

        // The backend finds too few chips: the dialog offers the cashier.
        Map<String, Object> refused = first.getData();
        // The test writes the status the backend would; the dialog's listener on that document
        // flips the page.
        refused.put("status", "INSUFFICIENT_FUNDS");
        Host.set("purchasedPicks/" + first.getId(), refused);
        settle();
        assertEquals(1, flipper.getDisplayedChild());
        // The cashier button opens CashierActivity and dismisses the dialog, so the tag lookup
        // then finds nothing.
        flipper.findViewById(R.id.unlock_dialog_cashier_button).performClick();
        settle();
        next(home, CashierActivity.class);
        assertNull(unlockDialog(home));

        // A second try is approved: the check shows, then the dialog closes itself.
        unlock.performClick();
        settle();
        // The second tap writes a new request, told apart from the first by its id.
        DocumentSnapshot second = all("purchasedPicks").stream().filter(d -> !d.getId().equals(first.getId())).findFirst().get();
        Map<String, Object> approved = second.getData();
        approved.put("status", "APPROVED");
        Host.set("purchasedPicks/" + second.getId(), approved);
        settle();
        assertEquals(2, ((ViewFlipper) unlockDialog(home).getView().findViewById(R.id.unlock_dialog_flipper)).getDisplayedChild());
        // Advancing the clock by PICK_UNLOCK_MILLIS runs the delayed close that follows the check
        // page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PickUnlockDialogFragment.PICK_UNLOCK_MILLIS));
        settle();
        assertNull(unlockDialog(home));
    }

    private static DialogFragment unlockDialog(LoggedInActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(PickUnlockDialogFragment.class.getName());
    }

    /** The Los Angeles day key the analyzer uses, {@code daysAgo} days back. */
    static String laDay(int daysAgo) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Year and day of year joined by a dash with no padding, so day 5 of year Y gives Y-5;
        // Locale.ENGLISH keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%d-%d", day.get(Calendar.YEAR), day.get(Calendar.DAY_OF_YEAR));
    }

    static Map<String, Object> analysis(String day, boolean positive, double units, long minimum) {
        // Copied into a HashMap because Map.of is immutable and callers add league and pickType;
        // unitChange is the double's text, so 9 gives "9.0" and -2 gives "-2.0".
        Map<String, Object> analysis = new HashMap<>(Map.of("yearDayOfYear", day, "positiveUnits", positive,
                "unitChangeAsDouble", units, "unitChange", String.valueOf(units), "minimumQualityScore", minimum,
                "status", "PROCESSED", "requestedByUserId", "pk1"));
        return analysis;
    }

    static QualityScoreAnalyzerActivity analyzer() {
        // Starts the analyzer directly through the open helper rather than through a tap.
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QualityScoreAnalyzerActivity.class),
                QualityScoreAnalyzerActivity.class);
    }

    /** Picks item {@code index} of a dropdown, as a tap in its list does. */
    static void choose(QualityScoreAnalyzerActivity screen, int dropdown, int index) {
        AutoCompleteTextView field = screen.findViewById(dropdown);
        // Passing false sets the text without filtering or popping up the list; the adapter's
        // items must be CharSequence for the cast.
        field.setText((CharSequence) field.getAdapter().getItem(index), false);
    }

    @Test
    public void analyzerListsHotModelsAndGoWritesTheChosenAnalysis() {
        String uid = Host.signIn();
        Map<String, Object> today = analysis(laDay(0), true, 3.5, 80);
        today.put("league", "NBA");
        today.put("pickType", "SPREAD");
        Host.set("qualityScoreAnalyses/today", today);
        Host.set("qualityScoreAnalyses/yesterday", analysis(laDay(1), true, 7.25, 90));
        Host.set("qualityScoreAnalyses/older", analysis(laDay(2), true, 9, 90));
        Host.set("qualityScoreAnalyses/losing", analysis(laDay(0), false, -2, 70));
        QualityScoreAnalyzerActivity screen = analyzer();

        RecyclerView hot = screen.findViewById(R.id.quality_score_analyzer_hot_models_recycler);
        // Two hot models: older is two days back and losing has negative units, so only today's
        // and yesterday's show, with yesterday's +7.25 first.
        assertEquals(2, hot.getAdapter().getItemCount());
        assertTrue(texts(row(hot, 0)), texts(row(hot, 0)).contains("+7.25") && texts(row(hot, 0)).contains("All Leagues"));
        // A missing league reads All Leagues, and pickType SPREAD reads Spreads.
        assertTrue(texts(row(hot, 1)), texts(row(hot, 1)).contains("NBA") && texts(row(hot, 1)).contains("Spreads"));
        // The row opens that analysis by document id, and its creator opens the requester's
        // profile.
        row(hot, 0).performClick();
        assertEquals("yesterday", next(screen, PickAnalysisActivity.class).getStringExtra("analysisId"));
        row(hot, 1).findViewById(R.id.hot_model_creator).performClick();
        assertEquals("pk1", next(screen, ProfileActivity.class).getStringExtra("userId"));

        // Per the assertions below, these indices land on a minimum score of 85, league NBA, a
        // two-week period and SPREAD.
        choose(screen, R.id.quality_score_analyzer_exposed_dropdown_qs, 15);
        choose(screen, R.id.quality_score_analyzer_exposed_dropdown_league, 6);
        choose(screen, R.id.quality_score_analyzer_exposed_dropdown_time_period, 1);
        choose(screen, R.id.quality_score_analyzer_exposed_dropdown_pick_type, 2);
        screen.findViewById(R.id.quality_score_analyzer_go_button).performClick();
        settle();
        // Go writes a new analysis and opens it; the id in the intent links it to the written
        // document.
        String id = next(screen, PickAnalysisActivity.class).getStringExtra("analysisId");
        QualityScoreAnalysis written = all("qualityScoreAnalyses").stream().filter(d -> d.getId().equals(id))
                .findFirst().get().toObject(QualityScoreAnalysis.class);
        assertEquals(85, (int) written.minimumQualityScore);
        assertEquals(League.NBA, written.league);
        assertEquals(QualityScoreAnalysis.PickType.SPREAD, written.pickType);
        assertEquals(QualityScoreAnalysis.Status.SUBMITTED, written.status);
        assertEquals(uid, written.requestedByUserId);
        assertEquals(laDay(0), written.yearDayOfYear);
        // Milliseconds floored to whole days; 13 is accepted as well as 14 because a span crossing
        // a daylight-saving change is an hour short of whole days.
        long days = (written.endDate.getTime() - written.startDate.getTime()) / 86400000L;
        assertTrue(String.valueOf(days), days == 13 || days == 14);

        // With the score emptied Go writes nothing and asks for one; an empty league means all leagues.
        AutoCompleteTextView score = screen.findViewById(R.id.quality_score_analyzer_exposed_dropdown_qs);
        // Clearing the text with false skips the dropdown, leaving the field empty as a user who
        // erased it would.
        score.setText("", false);
        ((AutoCompleteTextView) screen.findViewById(R.id.quality_score_analyzer_exposed_dropdown_league)).setText("", false);
        screen.findViewById(R.id.quality_score_analyzer_go_button).performClick();
        settle();
        assertEquals("Choose a minimum quality score", ShadowToast.getTextOfLatestToast());
        // Still five documents: the four the test wrote and the analysis from the first Go.
        assertEquals(5, all("qualityScoreAnalyses").size());
        // A typed value is accepted just like a chosen one.
        score.setText("70", false);
        screen.findViewById(R.id.quality_score_analyzer_go_button).performClick();
        settle();
        String allLeagues = next(screen, PickAnalysisActivity.class).getStringExtra("analysisId");
        // An empty league field is written as a null league.
        assertNull(all("qualityScoreAnalyses").stream().filter(d -> d.getId().equals(allLeagues))
                .findFirst().get().toObject(QualityScoreAnalysis.class).league);
    }

    @Test
    public void oneAnalysisFollowsItsDocumentAndSubscribesToTheModel() {
        String uid = Host.signIn();
        QualityScoreAnalyzerActivity screen = analyzer();
        // Go with nothing chosen uses the defaults shown below: All Leagues, All Pick Types and a
        // minimum of 70.
        screen.findViewById(R.id.quality_score_analyzer_go_button).performClick();
        settle();
        Intent opened = next(screen, PickAnalysisActivity.class);
        String id = opened.getStringExtra("analysisId");
        PickAnalysisActivity analysis = open(opened, PickAnalysisActivity.class);
        View root = analysis.getWindow().getDecorView();
        String shown = texts(root);
        assertTrue(shown, shown.contains("Analyzing picks\u2026") && shown.contains("All Leagues")
                && shown.contains("All Pick Types") && shown.contains("70+"));

        // The backend processes the model and adds its picks.
        Map<String, Object> processed = all("qualityScoreAnalyses").get(0).getData();
        // The only analysis in the collection is the one just written; setting it back with
        // PROCESSED and results plays the backend.
        processed.putAll(Map.of("status", "PROCESSED", "wins", 6L, "losses", 3L, "pushes", 1L, "unitChange", "2.4"));
        Host.set("qualityScoreAnalyses/" + id, processed);
        // The picks go to the analysis' picks subcollection, one win and one loss.
        Host.set("qualityScoreAnalyses/" + id + "/picks/p1", BetHistoryJobsTest.wager("pk1", "FINISHED", "WIN", 100));
        Host.set("qualityScoreAnalyses/" + id + "/picks/p2", BetHistoryJobsTest.wager("pk2", "FINISHED", "LOSS", 200));
        settle();
        shown = texts(root);
        // The record reads wins-losses-pushes, and the unit change shows signed with two decimals,
        // so "2.4" becomes +2.40.
        assertTrue(shown, shown.contains("6-3-1") && shown.contains("+2.40") && !shown.contains("Analyzing"));
        RecyclerView picks = analysis.findViewById(R.id.pick_analysis_picks_recycler);
        assertEquals(2, picks.getAdapter().getItemCount());
        // Each pick row shows its unit result: +1.00 for the win, -1.10 for the loss.
        assertTrue(texts(picks), texts(picks).contains("+1.00") && texts(picks).contains("-1.10"));

        analysis.findViewById(R.id.pick_analysis_subscribe_to_model_button).performClick();
        settle();
        // The subscription's document id is the uid followed directly by the analysis id.
        Map<String, Object> subscription = read("modelSubscriptions", uid + id);
        assertEquals(id, subscription.get("analysisId"));
        assertEquals(uid, subscription.get("subscriberId"));
    }
}
