package com.altaren.sharkpick;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 38-40: leaderboards and the full board, scores by day, the score ticker. */
public class LeadersAndScoresJobsTest extends AppTest {

    private static void stat(String uid, String name, String period, double value) {
        Host.set("userStats/" + uid + ".AMOUNT_NETTED." + period, AppWalk.doc("userId", uid,
                "userDisplayName", name, "statType", "AMOUNT_NETTED", "timePeriodString", period,
                "valueAsDouble", value, "valueAsString", String.valueOf((long) value)));
    }

    private static String month(Calendar calendar) {
        return "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
    }

    @Test
    public void leaderboardsShowTheTopThreeAndTheFullBoardEveryRank() throws Exception {
        String me = Host.signIn();
        Calendar calendar = Calendar.getInstance();
        String thisMonth = month(calendar);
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
        assertEquals(Arrays.asList("Bea", "+700", "Ace", "+900", "Cal", "+500", "Your rank: ", "4",
                "4", "SharkFan", "+300", "5", "Dee", "+100"), leaders.subList(leaders.indexOf("Bea"), leaders.indexOf("Bea") + 14));

        // The Feed's Leaderboards card: three strips, each its top three.
        AppWalk.section(home, "Feed");
        AppWalk.tap(home.findViewById(R.id.logged_in_container), "Leaderboards");
        Activity boards = AppWalk.follow().get();
        AppWalk.settle(boards);
        List<String> strips = AppWalk.texts(boards.findViewById(R.id.leaderboards_this_month_profit));
        assertTrue(strips.toString(), strips.containsAll(Arrays.asList("Ace", "900", "Bea", "700", "Cal", "500")));
        assertFalse(strips.contains("SharkFan"));
        assertTrue(AppWalk.texts(boards.findViewById(R.id.leaderboards_last_month_profit)).contains("Old"));
        assertTrue(AppWalk.texts(boards.findViewById(R.id.leaderboards_all_time_profit)).contains("25k"));

        // Its full board lists every rank of the month.
        AppWalk.tap(boards.findViewById(R.id.leaderboards_this_month_profit), "Full board");
        Activity full = AppWalk.follow().get();
        AppWalk.settle(full);
        List<String> rows = AppWalk.texts(full.findViewById(R.id.single_leaderboard_recycler));
        assertEquals(Arrays.asList("Ace", "+900", "Bea", "+700", "Cal", "+500", "4", "SharkFan", "+300", "5", "Dee", "+100"), rows);
    }
}
