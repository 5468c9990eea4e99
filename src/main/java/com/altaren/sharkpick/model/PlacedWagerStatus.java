/*
 * Lists the processing states a placed wager's status field can hold.
 */
package com.altaren.sharkpick.model;

public enum PlacedWagerStatus {
    SUBMITTED, INSUFFICIENT_FUNDS, ODDS_CHANGED, UNAVAILABLE, APPROVED, FINISHED, UNKNOWN_ERROR
}
