/*
 * Lists the seven states a PlacedParlay's status field can hold.
 */
package com.altaren.sharkpick.model;

public enum PlacedParlayStatus {
  SUBMITTED,
  INSUFFICIENT_FUNDS,
  ODDS_CHANGED,
  UNAVAILABLE,
  APPROVED,
  FINISHED,
  UNKNOWN_ERROR;
}
