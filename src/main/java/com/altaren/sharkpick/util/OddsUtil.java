/*
 * Static helpers turn raw odds strings from wager models into display text, compute payouts from
 * American odds, check parlays for conflicts, and build the PlacedWager record saved for a bet.
 * Most paths start at getOddsForWagerPick, which maps a WagerPick to one price field of an
 * AvailableWager. The describe, payout and createPlacedWager methods all go through it, and the
 * describe methods format numbers through displayOddsNumber and displayOverUnder. Payout math uses
 * BigDecimal with two decimals and half-even rounding, while short cash labels use a suffix table
 * filled once in the static block. Numeric strings are parsed directly, so non-numeric input
 * throws NumberFormatException.
 */
package com.altaren.sharkpick.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.altaren.sharkpick.BuildConfig;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.Pick;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerResult;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.model.WagerType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.logging.Logger;

@SuppressWarnings("WeakerAccess")
public class OddsUtil {
    private static final Logger LOGGER = Logger.getLogger(OddsUtil.class.getName());
    /**
     * Base of American odds: a price of -110 means staking 110 to win 100, and +150 means staking
     * 100 to win 150.
     */
    public static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
    /**
     * The US locale makes formatCash output use the dollar sign it strips, comma grouping and two
     * decimals.
     */
    public static final NumberFormat CURRENCY_INSTANCE = NumberFormat.getCurrencyInstance(Locale.US);
    /**
     * Maps thresholds to suffixes; formatCashShort takes the floorEntry of the absolute amount, so
     * 1,555,000 picks the 1,000,000 entry and M. Amounts below 1,000 never reach this table
     * because of the range check before it.
     */
    private static final NavigableMap<Integer, String> SHORT_CURRENCY_SUFFIXES = new TreeMap<>();

    static {
        SHORT_CURRENCY_SUFFIXES.put(1_000, "k");
        SHORT_CURRENCY_SUFFIXES.put(1_000_000, "M");
        SHORT_CURRENCY_SUFFIXES.put(1_000_000_000, "B");
    }

    /**
     * Formats an odds or spread string: a trailing .0 is dropped, zero becomes PK, positive values
     * gain a plus sign and negative values keep their own minus. For example, 150.0 gives +150,
     * -3.5 stays -3.5 and 0.0 gives PK.
     */
    public static String displayOddsNumber(String odd) {
        if (TextUtils.isEmpty(odd)) {
            LOGGER.warning("Supplying empty odds value to displayOddsNumber");
            // Callers get null for missing input rather than an exception.
            return null;
        }

        // Display whole number odds without decimal
        String toReturn = odd.endsWith(".0") ? odd.replace(".0", "") : odd;

        // Parses the untrimmed string, so the zero and sign checks work on the numeric value
        // whatever the .0 trimming did.
        double doubleValue = Double.valueOf(odd);
        if (doubleValue == 0) {
            return "PK"; //Pick em
        }
        return doubleValue > 0 ? "+" + toReturn : toReturn;
    }

    /**
     * Trims a trailing .0 from a total, so 45.0 shows as 45 while 45.5 is unchanged; unlike
     * displayOddsNumber it adds no sign and gives zero no special text.
     */
    public static String displayOverUnder(String overUnder) {
        return overUnder.endsWith(".0") ? overUnder.replace(".0", "") : overUnder;
    }

    /**
     * The single mapping from a pick to the price stored on the wager; totals picks read the over
     * or under line, not the total itself. A null pick throws NullPointerException from the
     * switch, and any pick not listed here throws IllegalArgumentException.
     */
    public static String getOddsForWagerPick(AvailableWager wager, WagerPick wagerPick) {
        switch (wagerPick) {
            case OVER:
                return wager.overLine;
            case UNDER:
                return wager.underLine;
            case DRAW:
                return wager.drawLine;
            case MONEYLINE_HOME:
                return wager.moneyLineHome;
            case MONEYLINE_AWAY:
                return wager.moneyLineAway;
            case POINTSPREAD_HOME:
                return wager.pointSpreadHomeLine;
            case POINTSPREAD_AWAY:
                return wager.pointSpreadAwayLine;
            default:
                throw new IllegalArgumentException("Unable to get odds from wagerpick");
        }
    }

    public static String describeWager(Event event, AvailableWager wager, WagerPick wagerPick) {
        return describeWager(event, wager, wagerPick, false);
    }

    /**
     * Builds text such as Over 45 (-110) or Home -3.5 (-110): a label for the pick, then the
     * pick's price in parentheses. Team picks use the abbreviation only when it is asked for and
     * non-empty, and otherwise the full team name. The price is looked up first, so an unsupported
     * pick fails before any text is built.
     */
    public static String describeWager(Event event, AvailableWager wager, WagerPick wagerPick, boolean useAbbreviation) {
        String odds = getOddsForWagerPick(wager, wagerPick);
        // Describe odds based on pick selected
        StringBuilder builder = new StringBuilder();
        switch (wagerPick) {
            case OVER:
                builder.append("Over ").append(displayOverUnder(wager.total));
                break;
            case UNDER:
                builder.append("Under ").append(displayOverUnder(wager.total));
                break;
            case DRAW:
                builder.append("Tie");
                break;
            case MONEYLINE_HOME:
                if (useAbbreviation && !TextUtils.isEmpty(event.homeTeamAbbreviation)) {
                    builder.append(event.homeTeamAbbreviation);
                } else {
                    builder.append(event.homeTeam);
                }
                break;
            case MONEYLINE_AWAY:
                if (useAbbreviation && !TextUtils.isEmpty(event.awayTeamAbbreviation)) {
                    builder.append(event.awayTeamAbbreviation);
                } else {
                    builder.append(event.awayTeam);
                }
                break;
            case POINTSPREAD_HOME:
                if (useAbbreviation && !TextUtils.isEmpty(event.homeTeamAbbreviation)) {
                    builder.append(event.homeTeamAbbreviation);
                } else {
                    builder.append(event.homeTeam);
                }
                // Spread picks show the spread number as well as the price; moneyline picks show
                // only the team.
                builder.append(" ").append(displayOddsNumber(wager.pointSpreadHome));
                break;
            case POINTSPREAD_AWAY:
                if (useAbbreviation && !TextUtils.isEmpty(event.awayTeamAbbreviation)) {
                    builder.append(event.awayTeamAbbreviation);
                } else {
                    builder.append(event.awayTeam);
                }
                builder.append(" ").append(displayOddsNumber(wager.pointSpreadAway));
                break;
        }
        builder.append(" (").append(displayOddsNumber(odds)).append(")");
        return builder.toString();
    }

    /**
     * Compact label with no team names: totals become O45 or U45, a zero spread becomes PK and
     * other spreads show their signed value. Moneyline picks add nothing in the switch, so the
     * empty-builder branch returns just the price, such as +150.
     */
    public static String describeWagerShort(AvailableWager wager, WagerPick wagerPick) {
        String odds = getOddsForWagerPick(wager, wagerPick);
        StringBuilder builder = new StringBuilder();
        switch (wagerPick) {
            case OVER:
                builder.append("O").append(displayOverUnder(wager.total));
                break;
            case UNDER:
                builder.append("U").append(displayOverUnder(wager.total));
                break;
            case DRAW:
                builder.append("Draw");
                break;
            case POINTSPREAD_HOME:
                // BigDecimal compareTo treats 0 and 0.0 as equal, so either form of a level spread
                // becomes PK.
                BigDecimal pointSpreadValue = new BigDecimal(wager.pointSpreadHome);
                if (BigDecimal.ZERO.compareTo(pointSpreadValue) == 0) {
                    builder.append("PK");
                } else {
                    builder.append(displayOddsNumber(wager.pointSpreadHome));
                }
                break;
            case POINTSPREAD_AWAY:
                pointSpreadValue = new BigDecimal(wager.pointSpreadAway);
                if (BigDecimal.ZERO.compareTo(pointSpreadValue) == 0) {
                    builder.append("PK");
                } else {
                    builder.append(displayOddsNumber(wager.pointSpreadAway));
                }
                break;
        }
        // Only a non-empty label gets the price in parentheses after a space; for O45 with price
        // -110 the result is O45 (-110).
        if (builder.length() > 0) {
            builder.append(" ");
            builder.append("(").append(displayOddsNumber(odds)).append(")");
        } else {
            builder.append(displayOddsNumber(odds));
        }
        return builder.toString();
    }

    public static String describeWager(Pick pick) {
        return describeWager(pick.placedWager);
    }

    /**
     * Rebuilds the text from fields saved on the wager, because a placed wager holds team names
     * and pickMagicNumber instead of an Event and AvailableWager.
     */
    public static String describeWager(PlacedWager wager) {
        return describeWager(wager.odds, wager.wagerPick, wager.pickMagicNumber, wager.homeTeamName, wager.awayTeamName);
    }

    /**
     * magicNumber holds the total for over and under picks and the spread for spread picks;
     * moneyline and draw picks ignore it. The draw label here is Draw, while the four-argument
     * overload writes Tie.
     */
    public static String describeWager(String odds, WagerPick wagerPick, String magicNumber, String homeTeam, String awayTeam) {
        // Describe odds based on pick selected
        StringBuilder builder = new StringBuilder();
        switch (wagerPick) {
            case OVER:
                builder.append("Over ").append(displayOverUnder(magicNumber));
                break;
            case UNDER:
                builder.append("Under ").append(displayOverUnder(magicNumber));
                break;
            case DRAW:
                builder.append("Draw");
                break;
            case MONEYLINE_HOME:
                builder.append(homeTeam);
                break;
            case MONEYLINE_AWAY:
                builder.append(awayTeam);
                break;
            case POINTSPREAD_HOME:
                builder.append(homeTeam).append(" ").append(displayOddsNumber(magicNumber));
                break;
            case POINTSPREAD_AWAY:
                builder.append(awayTeam).append(" ").append(displayOddsNumber(magicNumber));
                break;
        }
        builder.append(" (").append(displayOddsNumber(odds)).append(")");
        return builder.toString();
    }

    /**
     * Formats a decimal string as US currency without the dollar sign and with two decimals:
     * 1234.5 gives 1,234.50. Null or empty input counts as zero and gives 0.00.
     */
    public static String formatCash(String amount) {
        if (TextUtils.isEmpty(amount)) {
            // just in case amount is somehow empty, default to 0
            amount = "0";
        }
        BigDecimal amountValue = new BigDecimal(amount);
        String amountStr = CURRENCY_INSTANCE.format(amountValue);
        amountStr = amountStr.replace("$", "");
        return amountStr;
    }

    public static BigDecimal calculateWinAmount(WagerPick wagerPick, AvailableWager wager, String amount) {
        String odds = getOddsForWagerPick(wager, wagerPick);
        return calculateWinAmount(odds, amount);
    }

    /**
     * Profit, excluding the stake, from American odds, rounded half-even to cents. Negative odds
     * divide: -110 on 100 gives 100 times 100 over 110, which is 90.91. Positive odds multiply:
     * +150 on 100 gives 150.00. Zero odds take the positive branch and give 0.00.
     */
    public static BigDecimal calculateWinAmount(BigDecimal oddsValue, BigDecimal amountValue) {
        BigDecimal result;
        if (BigDecimal.ZERO.compareTo(oddsValue) > 0) {
            // Negative odds
            result = ONE_HUNDRED.multiply(amountValue).divide(oddsValue.negate(), 2, RoundingMode.HALF_EVEN);
        } else {
            // Positive odds
            result = oddsValue.multiply(amountValue).divide(ONE_HUNDRED, 2, RoundingMode.HALF_EVEN);
        }
        return result;
    }

    public static BigDecimal calculateWinAmount(String odds, String amount) {
        BigDecimal oddsValue = new BigDecimal(odds);
        BigDecimal amountValue = new BigDecimal(amount);
        return calculateWinAmount(oddsValue, amountValue);
    }

    /**
     * Stake plus profit: -110 on 100 gives 90.91 plus 100, which is 190.91.
     */
    public static BigDecimal calculateTotalPayout(WagerPick wagerPick, AvailableWager wager, String amount) {
        BigDecimal amountValue = new BigDecimal(amount);
        return calculateWinAmount(wagerPick, wager, amount).add(amountValue);
    }

    /**
     * Get quarter of play from data i.e. Q1, Q3, Final etc
     *
     * @param event with status data
     * @return status
     */
    public static String getQuarterOfPlayDescription(Event event) {
        // Completion is checked first, so a finished game reports Final, or FT for soccer,
        // whatever the period flags say. Boolean.TRUE.equals treats a missing or null score entry
        // as false.
        if (Boolean.TRUE.equals(event.scores.get("GAME_COMPLETED"))) {
            if (event.league.isSoccer()) {
                return "FT";
            }
            return "Final";
        }
        switch (event.league) {
            case NFL:
            case NCAAF:
            case NBA:
            case CFL:
                // Flags are checked from the latest period back, so the most advanced completed
                // period wins: with first, second and third quarters flagged, the result is Q4.
                // The first-period label needs GAME_COMPLETED to be present and explicitly false,
                // so an event without that key does not get Q1.
                if (Boolean.TRUE.equals(event.scores.get("FOURTH_QUARTER_COMPLETED"))) {
                    return "OT";
                } else if (Boolean.TRUE.equals(event.scores.get("THIRD_QUARTER_COMPLETED"))) {
                    return "Q4";
                } else if (Boolean.TRUE.equals(event.scores.get("SECOND_QUARTER_COMPLETED"))) {
                    return "Q3";
                } else if (Boolean.TRUE.equals(event.scores.get("FIRST_QUARTER_COMPLETED"))) {
                    return "Q2";
                } else if (Boolean.FALSE.equals(event.scores.get("GAME_COMPLETED"))) {
                    return "Q1";
                }
            case NHL:
                if (Boolean.TRUE.equals(event.scores.get("THIRD_PERIOD_COMPLETED"))) {
                    return "OT";
                } else if (Boolean.TRUE.equals(event.scores.get("SECOND_PERIOD_COMPLETED"))) {
                    return "P3";
                } else if (Boolean.TRUE.equals(event.scores.get("FIRST_PERIOD_COMPLETED"))) {
                    return "P2";
                } else if (Boolean.FALSE.equals(event.scores.get("GAME_COMPLETED"))) {
                    return "P1";
                }
                break;
            case NCAABB:
                // eventStartEpoch is in seconds and is scaled to milliseconds before it is
                // compared with the clock; after the start time the game shows Live, and before it
                // the method returns an empty string.
                if (event.eventStartEpoch * 1000L < System.currentTimeMillis()) {
                    return "Live";
                }
                break;
            case UEFA_NATIONS:
            case UEFA_EUROPA:
            case UEFA_CHAMPIONS:
            case ENGLISH_PREMIER_LEAGUE:
            case GERMAN_BUNDESLIGA:
            case ITALIAN_SERIE_A:
            case SPANISH_PRIMERA:
            case SPANISH_SEGUNA:
            case MEXICAN_LIGA_MX:
            case PORTUGUESE_LIGA:
            case GREEK_SUPER_LEAGUE:
            case ENGLISH_LEAGUE_ONE:
            case EFL_CHAMPIONSHIP:
                // Soccer has only halves: 2H once the first half is flagged complete, and 1H while
                // GAME_COMPLETED is explicitly false.
                if (Boolean.TRUE.equals(event.scores.get("FIRST_HALF_COMPLETED"))) {
                    return "2H";
                } else if (Boolean.FALSE.equals(event.scores.get("GAME_COMPLETED"))) {
                    return "1H";
                }
                break;
            default:
                break;
        }
        // Returns an empty string, not null, when nothing applies, such as a league with no period
        // rules or an event whose flags are absent.
        return "";
    }

    /**
     * Convert a percentage to an rgb value to display a hot [red] or cooler [yellow] background
     *
     * @param percentage % value
     * @return rgb int
     */
    public static int getBackgroundColor(int percentage) {
        // 99 percent gives pure red (255, 0, 0), while 43 percent gives green 56 * 4.5 = 252,
        // close to yellow. Green is kept within 0-255, so 100 stays red and below 43 stays yellow.
        return Color.rgb(255, Math.max(0, Math.min(255, (int) ((99 - percentage) * 4.5))), 0);
    }

    /**
     * Display a shortened currency for large amounts i.e. 1,555,000 becomes 1.5M
     *
     * @param amount string to convert
     * @return a formatted string
     */
    public static String formatCashShort(String amount) {
        // Amounts strictly between -1000 and 1000 are shown whole through formatCash with the
        // fraction cut off: 12.75 becomes 12.
        Double value = Double.valueOf(amount);
        if (value > -1000 && value < 1000) {
            // Show actual amount
            String amountStr = formatCash(String.valueOf(new BigDecimal(amount).toBigInteger().intValue()));
            // Removes the cents that formatCash adds, which are always .00 here because the input
            // is an integer.
            amountStr = amountStr.replace(".00", "");
            return amountStr;
        }

        // Find divide by
        int intValue = value.intValue();
        // The largest threshold not above the absolute amount gives the divisor and suffix:
        // 1,555,000 maps to 1,000,000 and M.
        Map.Entry<Integer, String> e = SHORT_CURRENCY_SUFFIXES.floorEntry(Math.abs(intValue));
        Integer divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit in integer math: 1,555,000
        // divided by 100,000 gives 15, shown later as 1.5M. Negative amounts keep their sign:
        // -2500 gives -25 and then -2.5k.
        long truncated = intValue / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the tenths digit is nonzero and the value has fewer than
        // four digits: 120 gives 12k, and 9999 (from 999,999) gives 999k with no decimal.
        boolean hasDecimal = truncated < 1000 && (truncated / 10d != truncated / 10);
        return (hasDecimal ? String.valueOf(truncated / 10d) : String.valueOf(truncated / 10)) + suffix;
    }

    /**
     * Each item on the slip is checked against the whole slip, so one conflicting pair makes the
     * parlay invalid, and an empty slip is valid. Each check scans the full list, so the cost
     * grows with the square of the slip size.
     */
    public static boolean parlayValid(List<BetSlipItem> selectedItems) {
        // Search through all other wagers and check if none of them are 'canceling' any other's bet
        for (BetSlipItem betSlipItem : selectedItems) {
            if (containsConflictingBet(betSlipItem, selectedItems)) {
                return false;
            }
        }

        // None of them conflict so it's valid
        return true;
    }

    /**
     * A conflict needs the same event key and wager type; picks that can coexist, such as a total
     * and a moneyline, are never listed. An item's own pick is never in its list, so comparing an
     * item with itself never counts as a conflict.
     */
    private static boolean containsConflictingBet(BetSlipItem currentWager, List<BetSlipItem> selectedItems) {
        // Search list for wagerpick and wagertype combos that should not be in same parlay
        switch (currentWager.wagerPick) {
            case OVER:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Collections.singletonList(WagerPick.UNDER));
            case UNDER:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Collections.singletonList(WagerPick.OVER));
            case DRAW:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Arrays.asList(WagerPick.MONEYLINE_AWAY, WagerPick.MONEYLINE_HOME, WagerPick.POINTSPREAD_AWAY, WagerPick.POINTSPREAD_HOME));
            case MONEYLINE_HOME:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Arrays.asList(WagerPick.MONEYLINE_AWAY, WagerPick.POINTSPREAD_AWAY, WagerPick.POINTSPREAD_HOME));
            case MONEYLINE_AWAY:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Arrays.asList(WagerPick.MONEYLINE_HOME, WagerPick.POINTSPREAD_AWAY, WagerPick.POINTSPREAD_HOME));
            case POINTSPREAD_HOME:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Arrays.asList(WagerPick.MONEYLINE_HOME, WagerPick.MONEYLINE_AWAY, WagerPick.POINTSPREAD_AWAY));
            case POINTSPREAD_AWAY:
                return containsBets(selectedItems, currentWager.event.key, currentWager.wager.wagerType, Arrays.asList(WagerPick.MONEYLINE_HOME, WagerPick.MONEYLINE_AWAY, WagerPick.POINTSPREAD_HOME));
            default:
                return false;
        }
    }

    private static boolean containsBets(List<BetSlipItem> selectedItems, String eventKey, WagerType wagerType, List<WagerPick> wagerPicks) {
        // Search all items looking for matching event + wager type + a pick, if so return true
        for (BetSlipItem item : selectedItems) {
            // The first match ends the scan; eventKey comes from the item under test and is
            // dereferenced, so it must be non-null.
            if (eventKey.equals(item.event.key) && wagerType == item.wager.wagerType && wagerPicks.contains(item.wagerPick)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an unsaved wager record that copies the event's teams, colors, start time and league
     * along with the chosen price, so later display does not need the Event. The record starts as
     * SUBMITTED and PENDING, and its source is tagged with the app version code.
     */
    public static PlacedWager createPlacedWager(AvailableWager selectedWager, WagerPick wagerPick, String wagerAmount, Event event) {
        PlacedWager toSave = new PlacedWager();
        toSave.source = "android:" + BuildConfig.VERSION_CODE;
        toSave.wagerType = selectedWager.wagerType;
        toSave.wagerPick = wagerPick;
        toSave.amountRisked = wagerAmount;
        toSave.odds = getOddsForWagerPick(selectedWager, wagerPick);
        toSave.status = PlacedWagerStatus.SUBMITTED;
        toSave.result = PlacedWagerResult.PENDING;
        toSave.homeTeamName = event.homeTeam;
        toSave.homeTeamAbbreviation = event.homeTeamAbbreviation;
        toSave.homeTeamColors = event.homeTeamColors;
        toSave.awayTeamName = event.awayTeam;
        toSave.awayTeamAbbreviation = event.awayTeamAbbreviation;
        toSave.awayTeamColors = event.awayTeamColors;
        toSave.eventStartEpoch = event.eventStartEpoch;
        toSave.eventLeague = event.league;
        // FirebaseAuth returns null here when no user is signed in, which leaves the record
        // without a userKey.
        toSave.userKey = FirebaseAuth.getInstance().getUid();
        toSave.wagerEventId = event.key;
        // Determine magic number
        switch (wagerPick) {
            case OVER:
                toSave.pickMagicNumber = selectedWager.total;
                break;
            case UNDER:
                toSave.pickMagicNumber = selectedWager.total;
                break;
            case DRAW:
                toSave.pickMagicNumber = selectedWager.drawLine;
                break;
            case MONEYLINE_HOME:
                toSave.pickMagicNumber = selectedWager.moneyLineHome;
                break;
            case MONEYLINE_AWAY:
                toSave.pickMagicNumber = selectedWager.moneyLineAway;
                break;
            case POINTSPREAD_HOME:
                toSave.pickMagicNumber = selectedWager.pointSpreadHome;
                break;
            case POINTSPREAD_AWAY:
                toSave.pickMagicNumber = selectedWager.pointSpreadAway;
                break;
            default:
                throw new IllegalArgumentException("Cannot get magic number from wagerpick");
        }
        return toSave;
    }

    /**
     * Quadratic curve: level 1 needs 0, level 2 needs 100 squared, or 10,000, and level 3 needs
     * 40,000. Math.ceil rounds up any floating error from dividing by 0.01.
     */
    public static int totalXpNeededForLevel(int level) {
        return (int) Math.ceil(Math.pow(((level - 1) / 0.01), 2));
    }
}
