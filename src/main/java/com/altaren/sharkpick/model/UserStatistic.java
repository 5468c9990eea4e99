/*
 * Holds one named statistic for a user over a time period, with the value both as text and as a
 * Double.
 */
package com.altaren.sharkpick.model;

public class UserStatistic {
    public String userId;
    public String userDisplayName;
    public StatType statType;
    public String timePeriodString;
    public String valueAsString;
    public Double valueAsDouble;

    public enum StatType {
        AMOUNT_WAGERED, AMOUNT_WON, AMOUNT_LOST, AMOUNT_NETTED, WAGERS_APPROVED, WAGERS_WON, WAGERS_LOST, PARLAYS_WON, PARLAYS_LOST, WAGERS_PUSHED, UNLOCKS_SOLD
    }
}
