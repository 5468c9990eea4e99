/*
 * Lists the fourteen kinds of entry a FeedItem's itemType can name.
 */
package com.altaren.sharkpick.model;

public enum FeedItemType {
  BET_PLACED,
  BET_WON,
  PARLAY_PLACED,
  PARLAY_WON,
  HOT_USER,
  PLAIN_TEXT,
  UPCOMING_EVENT,
  NEW_USER,
  USERNAME_CHANGE,
  USER_FOLLOWED_ANOTHER,
  EVENT_COMPLETED,
  GOLD_WHEEL_SPUN,
  CHIP_FIRE_SALE,
  NATIVE_AD
}
