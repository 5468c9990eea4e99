/*
 * Tests that pin OddsUtil's number and cash formatting, pick descriptions, American-odds payouts,
 * score colours, parlay conflict rules and period labels. Each test builds fresh fixtures through
 * the wager and event helpers, so no test sees another's changes. The Robolectric runner lets
 * Android classes such as Color run in a JVM test.
 */
package com.altaren.sharkpick.util;

import android.graphics.Color;

import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.model.WagerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The odds rules that the betting jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OddsUtilTest {

    /**
     * Fixed lines shared by the description and payout tests: the home side is favoured at -150,
     * and the total is 45.0 at -105 over and -115 under.
     */
    private static AvailableWager wager() {
        AvailableWager wager = new AvailableWager();
        wager.wagerType = WagerType.values()[0];
        wager.moneyLineHome = "-150";
        wager.moneyLineAway = "130";
        wager.pointSpreadHome = "-3.5";
        wager.pointSpreadHomeLine = "-110";
        wager.pointSpreadAway = "3.5";
        wager.pointSpreadAwayLine = "-110";
        wager.total = "45.0";
        wager.overLine = "-105";
        wager.underLine = "-115";
        return wager;
    }

    /**
     * The parlay test tells events apart only by this key. The scores map starts empty and mutable
     * so the period test can add flags.
     */
    private static Event event(String key) {
        Event event = new Event();
        event.key = key;
        event.homeTeam = "Sharks";
        event.awayTeam = "Jets";
        event.league = League.NFL;
        event.scores = new HashMap<>();
        return event;
    }

    private static BetSlipItem item(Event event, WagerPick pick) {
        BetSlipItem item = new BetSlipItem();
        item.event = event;
        item.wager = wager();
        item.wagerPick = pick;
        return item;
    }

    @Test
    public void formatsOddsAndCash() {
        // A plus sign is added to positive numbers and a zero fraction is dropped. A zero line
        // reads PK, not +0.
        assertEquals("+7.5", OddsUtil.displayOddsNumber("7.5"));
        assertEquals("-3", OddsUtil.displayOddsNumber("-3.0"));
        assertEquals("PK", OddsUtil.displayOddsNumber("0.0"));
        assertEquals("45", OddsUtil.displayOverUnder("45.0"));
        assertEquals("1,234.50", OddsUtil.formatCash("1234.5"));
        // An empty cash string formats as zero.
        assertEquals("0.00", OddsUtil.formatCash(""));
        // Short cash truncates rather than rounds: 999.99 gives 999, and 1,555,000 gives 1.5M, not
        // 1.6M.
        assertEquals("999", OddsUtil.formatCashShort("999.99"));
        assertEquals("1.5M", OddsUtil.formatCashShort("1555000"));
        assertEquals("12k", OddsUtil.formatCashShort("12000"));
    }

    @Test
    public void describesPicks() {
        Event event = event("e1");
        assertEquals("Over 45 (-105)", OddsUtil.describeWager(event, wager(), WagerPick.OVER));
        assertEquals("Sharks -3.5 (-110)", OddsUtil.describeWager(event, wager(), WagerPick.POINTSPREAD_HOME));
        assertEquals("+130", OddsUtil.describeWagerShort(wager(), WagerPick.MONEYLINE_AWAY));
        assertEquals("U45 (-115)", OddsUtil.describeWagerShort(wager(), WagerPick.UNDER));
    }

    @Test
    public void paysAmericanOdds() {
        // At -110 a stake of 100 wins 100 × 100 / 110 = 90.909…, kept to two places as 90.91. At
        // +150 it wins 100 × 150 / 100 = 150.00.
        assertEquals(new BigDecimal("90.91"), OddsUtil.calculateWinAmount("-110", "100"));
        assertEquals(new BigDecimal("150.00"), OddsUtil.calculateWinAmount("150", "100"));
        // The total payout adds the stake back: home at -150 wins 66.67 on 100, so 166.67 in all.
        assertEquals(new BigDecimal("166.67"),
                OddsUtil.calculateTotalPayout(WagerPick.MONEYLINE_HOME, wager(), "100"));
    }

    @Test
    public void qualityScoresRunFromYellowToRedAndStayThere() {
        // 99 and 100 must both give the same pure red.
        assertEquals(Color.rgb(255, 0, 0), OddsUtil.getBackgroundColor(99));
        assertEquals(Color.rgb(255, 0, 0), OddsUtil.getBackgroundColor(100));
        assertEquals(Color.rgb(255, 255, 0), OddsUtil.getBackgroundColor(40));
    }

    @Test
    public void parlayRejectsConflictingPicksOnTheSameEventOnly() {
        Event first = event("e1");
        // An empty slip is valid. Two kinds of pairs conflict: over with under, and a moneyline
        // with the other side's spread. They conflict only when both picks share an event key.
        assertTrue(OddsUtil.parlayValid(Collections.emptyList()));
        assertFalse(OddsUtil.parlayValid(Arrays.asList(item(first, WagerPick.OVER), item(first, WagerPick.UNDER))));
        assertFalse(OddsUtil.parlayValid(Arrays.asList(item(first, WagerPick.MONEYLINE_HOME), item(first, WagerPick.POINTSPREAD_AWAY))));
        assertTrue(OddsUtil.parlayValid(Arrays.asList(item(first, WagerPick.MONEYLINE_HOME), item(first, WagerPick.OVER))));
        assertTrue(OddsUtil.parlayValid(Arrays.asList(item(first, WagerPick.OVER), item(event("e2"), WagerPick.UNDER))));
    }

    @Test
    public void labelsThePeriodOfPlay() {
        Event football = event("e1");
        football.scores.put("GAME_COMPLETED", false);
        assertEquals("Q1", OddsUtil.getQuarterOfPlayDescription(football));
        // Only SECOND_QUARTER_COMPLETED is set, yet the label jumps to Q3. The label follows the
        // highest completed quarter, and GAME_COMPLETED overrides it with Final.
        football.scores.put("SECOND_QUARTER_COMPLETED", true);
        assertEquals("Q3", OddsUtil.getQuarterOfPlayDescription(football));
        football.scores.put("GAME_COMPLETED", true);
        assertEquals("Final", OddsUtil.getQuarterOfPlayDescription(football));

        Event soccer = event("e2");
        // A Premier League event is labelled in halves: 2H after the first half, and FT rather
        // than Final at the end.
        soccer.league = League.ENGLISH_PREMIER_LEAGUE;
        soccer.scores.put("FIRST_HALF_COMPLETED", true);
        assertEquals("2H", OddsUtil.getQuarterOfPlayDescription(soccer));
        soccer.scores.put("GAME_COMPLETED", true);
        assertEquals("FT", OddsUtil.getQuarterOfPlayDescription(soccer));
    }
}
