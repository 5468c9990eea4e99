/*
 * Lists the outcomes a placed wager's result field can hold.
 */
package com.altaren.sharkpick.model;

public enum PlacedWagerResult {
    WIN, LOSS, PUSH, CANCELED, PENDING
}
