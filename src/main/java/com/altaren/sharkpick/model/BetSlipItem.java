/*
 * Groups an event, one offered wager, the chosen pick and the entered amount as one bet-slip
 * entry.
 */
package com.altaren.sharkpick.model;

public class BetSlipItem {
  public Event event;
  public AvailableWager wager;
  public WagerPick wagerPick;
  public String amount;
}
