/*
 * Pairs a placed wager with a quality score and the bettor's display name.
 */
package com.altaren.sharkpick.model;

public class Pick {
  public PlacedWager placedWager;
  public Integer qualityScore;
  public String userDisplayName;
}
