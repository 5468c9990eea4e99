/*
 * Holds the odds offered for one wager as strings and reports which bet kinds are usable. It
 * parses the relevant lines as doubles and treats empty, null or zero values as not offered.
 */
package com.altaren.sharkpick.model;

import java.io.Serializable;

import static android.text.TextUtils.isEmpty;
import static java.lang.Double.valueOf;

public class AvailableWager implements Serializable {

  public String moneyLineHome;
  public String moneyLineAway;
  public String drawLine;
  public String pointSpreadHome;
  public String pointSpreadHomeLine;
  public String pointSpreadAway;
  public String pointSpreadAwayLine;
  public String total;
  public String overLine;
  public String underLine;
  public WagerType wagerType;

  /**
   * Both sides must be present and nonzero, so a home line of "0" makes this false; a non-numeric
   * line makes valueOf throw.
   */
  public boolean hasPointSpread() {
    return !isEmpty(pointSpreadHomeLine) && valueOf(pointSpreadHomeLine) != 0
        && !isEmpty(pointSpreadAwayLine) && valueOf(pointSpreadAwayLine) != 0;
  }

  public boolean hasMoneyline() {
    return !isEmpty(moneyLineHome) && valueOf(moneyLineHome) != 0
        && !isEmpty(moneyLineAway) && valueOf(moneyLineAway) != 0;
  }

  public boolean hasOverUnder() {
    return !isEmpty(total) && !isEmpty(overLine) && !isEmpty(underLine)
        && valueOf(overLine) != 0 && valueOf(underLine) != 0;
  }
}
