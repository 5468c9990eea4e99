/*
 * Lists the game segments a wager can cover, from the full game down to single periods.
 */
package com.altaren.sharkpick.model;

public enum WagerType {
    GAME, FIRST_HALF, SECOND_HALF, FIRST_QUARTER, SECOND_QUARTER, THIRD_QUARTER, FOURTH_QUARTER,
    FIRST_FIVE_INNINGS, FIRST_INNING, FIRST_PERIOD, SECOND_PERIOD, THIRD_PERIOD
}
