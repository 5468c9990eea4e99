/*
 * Holds one multi-leg bet: the legs keyed by string, its status and result, odds and stake as
 * strings with a numeric copy of the stake, timestamps, owner and event ids.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlacedParlay implements Serializable {
  private static final long serialVersionUID = 1L;

  public Map<String, PlacedWager> parlayLegs;
  public PlacedParlayStatus status;
  public PlacedParlayResult result;
  public String odds;
  public String payoutOdds;
  public String amountRisked;
  public Double amountRiskedNumeric;
  /**
   * Firestore fills submittedEpoch with the server's time when it is null at write.
   */
  @ServerTimestamp public Date submittedEpoch;
  public Date approvedEpoch;
  public Date lastUpdatedEpoch;
  public String userKey;
  public String userDisplayName;
  public List<String> parlayEventIds;
  public List<String> unsettledEventIdsAndTimeframes;
  public String source;
  public String shareLink;
}
