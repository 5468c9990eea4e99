/*
 * Lists the sides a wager can back: over, under, draw, moneyline or spread.
 */
package com.altaren.sharkpick.model;

public enum WagerPick {
    OVER, UNDER, DRAW, MONEYLINE_HOME, MONEYLINE_AWAY, POINTSPREAD_HOME, POINTSPREAD_AWAY
}
