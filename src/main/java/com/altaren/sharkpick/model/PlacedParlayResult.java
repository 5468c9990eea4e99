/*
 * Lists the four outcomes a PlacedParlay's result field can hold.
 */
package com.altaren.sharkpick.model;

public enum PlacedParlayResult {
  WIN,
  LOSS,
  PUSH,
  PENDING;
}
