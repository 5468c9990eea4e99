/*
 * Robolectric tests that seed Firestore through Host.set, then drive the leaderboard,
 * scores-by-day and score-ticker screens with AppWalk and assert on the visible texts in order.
 * Leaderboard entries are userStats documents whose id joins the user, the stat type and a period
 * key. Events carry a start in epoch seconds plus a year and day of year taken in Los Angeles
 * time. No window draws, so tickerTurns advances the looper clock and steps the ticker's animation
 * by hand, collecting the away-team labels it passes through.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38-40: leaderboards and the full board, scores by day, the score ticker. */
public class LeadersAndScoresJobsTest extends AppTest {

    /**
     * The document id is uid.AMOUNT_NETTED.period; valueAsString drops the fraction, so 900.0
     * becomes "900" and -50.0 becomes "-50".
     */
    private static void stat(String uid, String name, String period, double value) {
        Host.set("userStats/" + uid + ".AMOUNT_NETTED." + period, AppWalk.doc("userId", uid,
                "userDisplayName", name, "statType", "AMOUNT_NETTED", "timePeriodString", period,
                "valueAsDouble", value, "valueAsString", String.valueOf((long) value)));
    }

    private static String month(Calendar calendar) {
        // Year digits followed by the zero-based month with no padding or separator: the first
        // month of a year gives the year then 0, the last gives the year then 11.
        return "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
    }

    @Test
    public void leaderboardsShowTheTopThreeAndTheFullBoardEveryRank() throws Exception {
        String me = Host.signIn();
        Calendar calendar = Calendar.getInstance();
        String thisMonth = month(calendar);
        // Moved back only after thisMonth is taken; Calendar.add rolls the year too, so in the
        // first month last month's key is the previous year then 11.
        calendar.add(Calendar.MONTH, -1);
        stat("u1", "Ace", thisMonth, 900);
        stat("u2", "Bea", thisMonth, 700);
        stat("u3", "Cal", thisMonth, 500);
        stat(me, "SharkFan", thisMonth, 300);
        stat("u4", "Dee", thisMonth, 100);
        stat("u5", "Old", month(calendar), 50);
        stat("u6", "Legend", "ALLTIME", 25000);
        Activity home = AppWalk.start().get();

        // The Leaders section: period tabs, the podium, the rows below it and my rank.
        AppWalk.section(home, "Leaders");
        List<String> leaders = AppWalk.texts(home.findViewById(R.id.logged_in_container));
        assertTrue(leaders.toString(), leaders.containsAll(Arrays.asList("This Month", "This Year", "All-Time")));
        // The podium reads second, first, third (Bea, Ace, Cal), with values signed by +; then my
        // rank, 4 of five; then the rows from rank 4 down, each a rank, a name and a signed value.
        assertEquals(Arrays.asList("Bea", "+700", "Ace", "+900", "Cal", "+500", "Your rank: ", "4",
                "4", "SharkFan", "+300", "5", "Dee", "+100"), leaders.subList(leaders.indexOf("Bea"), leaders.indexOf("Bea") + 14));

        // The Feed's Leaderboards card: three strips, each its top three.
        AppWalk.section(home, "Feed");
        AppWalk.tap(home.findViewById(R.id.logged_in_container), "Leaderboards");
        Activity boards = AppWalk.follow().get();
        AppWalk.settle(boards);
        List<String> strips = AppWalk.texts(boards.findViewById(R.id.leaderboards_this_month_profit));
        assertTrue(strips.toString(), strips.containsAll(Arrays.asList("Ace", "900", "Bea", "700", "Cal", "500")));
        // Each strip holds only the top three, so SharkFan at rank 4 is absent, and its values
        // appear unsigned.
        assertFalse(strips.contains("SharkFan"));
        assertTrue(AppWalk.texts(boards.findViewById(R.id.leaderboards_last_month_profit)).contains("Old"));
        // Large values are abbreviated: Legend's 25000 shows as 25k.
        assertTrue(AppWalk.texts(boards.findViewById(R.id.leaderboards_all_time_profit)).contains("25k"));

        // Its full board lists every rank of the month.
        AppWalk.tap(boards.findViewById(R.id.leaderboards_this_month_profit), "Full board");
        Activity full = AppWalk.follow().get();
        AppWalk.settle(full);
        List<String> rows = AppWalk.texts(full.findViewById(R.id.single_leaderboard_recycler));
        // The first three rows carry no rank number, unlike ranks 4 and 5 after them.
        assertEquals(Arrays.asList("Ace", "+900", "Bea", "+700", "Cal", "+500", "4", "SharkFan", "+300", "5", "Dee", "+100"), rows);
    }

    @Test
    public void podiumSignsALossAsTheRowsDo() throws Exception {
        Host.signIn();
        String thisMonth = month(Calendar.getInstance());
        stat("u1", "Ace", thisMonth, 300);
        stat("u2", "Bea", thisMonth, 0);
        // Zero and negative values: the podium must give +0 for 0 and -50 for -50, the same signs
        // the rows use.
        stat("u3", "Cal", thisMonth, -50);
        Activity home = AppWalk.start().get();
        AppWalk.section(home, "Leaders");
        List<String> podium = AppWalk.texts(home.findViewById(R.id.logged_in_container));
        assertEquals(Arrays.asList("Bea", "+0", "Ace", "+300", "Cal", "-50"), podium.subList(podium.indexOf("Bea"), podium.indexOf("Bea") + 6));
    }

    @Test
    public void aPodiumOfTwoShowsBothAndMyRankAndDropsWhoeverLeavesIt() throws Exception {
        String me = Host.signIn();
        String thisMonth = month(Calendar.getInstance());
        stat("u1", "Ace", thisMonth, 300);
        stat(me, "SharkFan", thisMonth, 100);
        Activity home = AppWalk.start().get();
        AppWalk.section(home, "Leaders");
        List<String> podium = AppWalk.texts(home.findViewById(R.id.logged_in_container));
        // With only two entries the first slot holds the runner-up, here me, then the leader Ace,
        // and my rank is 2.
        assertEquals(Arrays.asList("SharkFan", "+100", "Ace", "+300", "Your rank: ", "2"),
                podium.subList(podium.indexOf("SharkFan"), podium.indexOf("SharkFan") + 6));

        // Ace's month leaves the board: the podium keeps only me, first.
        FirebaseFirestore.getInstance().collection("userStats").document("u1.AMOUNT_NETTED." + thisMonth).delete();
        // The delete went straight through Firestore, as another client would; settling lets the
        // board's listener redraw.
        AppWalk.settle(home);
        podium = AppWalk.texts(home.findViewById(R.id.logged_in_container));
        assertFalse(podium.contains("Ace"));
        assertEquals(Arrays.asList("SharkFan", "+100", "Your rank: ", "1"), podium.subList(podium.indexOf("SharkFan"), podium.indexOf("SharkFan") + 4));
    }

    private static Calendar laDay(int daysAgo) {
        // Los Angeles time, so the day of year agrees with the eventYear and eventDayOfYear the
        // app reads; adding to DAY_OF_YEAR rolls into the previous year when needed.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return day;
    }

    private static void event(String id, String league, String away, String home, Calendar day, long wagers) {
        // eventStartEpoch is in seconds; the away moneyline "130" is what the ticker prints as
        // +130, and wagersPlaced is what separates busy events from quiet ones.
        Host.set("events/" + id, AppWalk.doc("key", id, "league", league, "awayTeam", away, "homeTeam", home,
                "eventStartEpoch", day.getTimeInMillis() / 1000, "wagerable", true, "wagersPlaced", wagers,
                "eventYear", (long) day.get(Calendar.YEAR), "eventDayOfYear", (long) day.get(Calendar.DAY_OF_YEAR),
                "availableWagers", AppWalk.doc("GAME", AppWalk.doc("wagerType", "GAME", "moneyLineAway", "130", "moneyLineHome", "-150"))));
    }

    @Test
    public void scoresShowEachLeaguesEventsDayByDay() throws Exception {
        Host.signIn();
        Host.seed();
        event("e-today", "NFL", "Jets", "Sharks", laDay(0), 0);
        event("e-yesterday", "NHL", "Kings", "Ducks", laDay(1), 0);
        Activity home = AppWalk.start().get();
        AppWalk.tap(home.findViewById(R.id.logged_in_container), "Scores");
        Activity scores = AppWalk.follow().get();
        AppWalk.settle(scores);
        View days = scores.findViewById(R.id.scores_fragment_container);
        assertTrue(AppWalk.texts(days).toString(), AppWalk.texts(days).containsAll(Arrays.asList("NFL", "Jets", "Sharks")));
        // Yesterday's NHL game must stay off today's page.
        assertFalse(AppWalk.texts(days).contains("Kings"));

        // Stepping back one day swaps in yesterday's game and shows that day's date, formatted
        // with the default DateFormat in Los Angeles time.
        scores.findViewById(R.id.scores_previous_date_button).performClick();
        AppWalk.settle(scores);
        days = scores.findViewById(R.id.scores_fragment_container);
        assertTrue(AppWalk.texts(days).containsAll(Arrays.asList("NHL", "Kings", "Ducks")));
        assertFalse(AppWalk.texts(days).contains("Jets"));
        DateFormat format = DateFormat.getDateInstance();
        format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        assertTrue(AppWalk.texts(scores.getWindow().getDecorView()).contains(format.format(laDay(1).getTime())));

        // The next-date button returns to today, where the NFL game shows again.
        scores.findViewById(R.id.scores_next_date_button).performClick();
        AppWalk.settle(scores);
        assertTrue(AppWalk.texts(scores.findViewById(R.id.scores_fragment_container)).contains("Jets"));
    }

    /** The ticker's day: Pacific time, the day before until 9 a.m. */
    private static Calendar tickerDay() {
        // HOUR_OF_DAY runs 0 to 23, so 8:59 still picks yesterday and 9:00 picks today.
        return laDay(laDay(0).get(Calendar.HOUR_OF_DAY) <= 8 ? 1 : 0);
    }

    /**
     * The away teams the ticker shows over this many fades. No window draws here, so the test
     * plays the frames: it steps the ticker's fade as each drawn frame would.
     */
    private static Set<String> tickerTurns(Activity home, int fades) {
        // Keeps each label once, in the order first seen.
        Set<String> shown = new LinkedHashSet<>();
        View ticker = home.findViewById(R.id.scoreboard_container);
        // Two steps per fade: each advances the looper clock 4.6 seconds, then samples the running
        // animation at the new time, which lets it reach its listener callbacks, and finally reads
        // the away-team label the ticker now shows.
        for (int i = 0; i < 2 * fades; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
            ticker.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            shown.add(home.<TextView>findViewById(R.id.scoreboard_away_team_name).getText().toString());
        }
        return shown;
    }

    @Test
    public void scoreTickerCyclesTodaysBusyEvents() throws Exception {
        Host.signIn();
        event("e-1", "NFL", "Jets", "Sharks", tickerDay(), 30);
        event("e-2", "NBA", "Hawks", "Rays", tickerDay(), 25);
        event("e-quiet", "NHL", "Kings", "Ducks", tickerDay(), 24);
        Activity home = AppWalk.start().visible().get();
        // Events with 30 and 25 wagers appear and the one with 24 never does over six fades; each
        // label is the away team and its moneyline with a + sign.
        assertEquals(new LinkedHashSet<>(Arrays.asList("Jets +130", "Hawks +130")), tickerTurns(home, 6));
    }

    @Test
    public void tickerDropsRemovedEventsAfterARestartAndOutlivesAnEmptyDay() throws Exception {
        Host.signIn();
        event("e-1", "NFL", "Jets", "Sharks", tickerDay(), 30);
        event("e-2", "NBA", "Hawks", "Rays", tickerDay(), 30);
        ActivityController<? extends Activity> app = AppWalk.start();
        // Two fades before the restart put the ticker mid-cycle.
        tickerTurns(app.get(), 2);
        // Taking the activity through stop and restart checks the ticker still follows Firestore
        // afterwards.
        app.pause().stop().restart().resume();
        Host.idle();

        // The server moves a game to another day: the ticker no longer shows it.
        event("e-1", "NFL", "Jets", "Sharks", laDay(5), 30);
        // e-1 was rewritten with a start five days back, which moves it off the ticker's day.
        Host.idle();
        // One fade is spent first, so a label already on screen when the change lands is not
        // counted.
        tickerTurns(app.get(), 1);
        assertEquals(new LinkedHashSet<>(Arrays.asList("Hawks +130")), tickerTurns(app.get(), 6));

        // And the last one: the ticker keeps turning with nothing to show.
        event("e-2", "NBA", "Hawks", "Rays", laDay(5), 30);
        // Now no event is left on the ticker's day.
        Host.idle();
        // No assertion: stepping two fades with no events only has to complete without an
        // exception.
        tickerTurns(app.get(), 2);
    }
}
