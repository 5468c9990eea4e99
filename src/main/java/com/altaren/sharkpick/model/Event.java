/*
 * Describes one sporting event as mapped from Firestore and passed on through Java serialization,
 * with teams, start time, scores and the wagers offered, keyed by string. The display helpers
 * prefer abbreviations, and equals and hashCode cover every field, so two instances match only
 * when all their data agrees.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static android.text.TextUtils.isEmpty;

/**
 * Document fields with no matching member here are skipped without a mapping warning.
 */
@IgnoreExtraProperties
public class Event implements Serializable {
  /**
   * Serialized copies written under a different value fail to deserialize.
   */
  private static final long serialVersionUID = 3;
  public String articleUrl;
  public String key;
  public League league;
  public String displayTitle;
  public String displayDetails;
  public String homeTeam;
  public String homeTeamAbbreviation;
  public List<String> homeTeamColors;
  public String awayTeam;
  public String awayTeamAbbreviation;
  public List<String> awayTeamColors;
  public Long eventStartEpoch;
  public Map<String, Object> scores;
  public Boolean scoresExist;
  public Boolean wagerable;
  public Map<String, AvailableWager> availableWagers;
  public Map<String, Float> cashWagerTotals;
  public Integer picksAvailable;
  public Integer wagersPlaced;

  public String homeTeamDisplay() {
    // Falls back to the full name when the abbreviation is null or empty, so "" gives homeTeam.
    return isEmpty(homeTeamAbbreviation) ? homeTeam : homeTeamAbbreviation;
  }

  public String awayTeamDisplay() {
    return isEmpty(awayTeamAbbreviation) ? awayTeam : awayTeamAbbreviation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Event event = (Event) o;
    // league is compared by identity, which is enough for an enum; every other field uses
    // Objects.equals, so two nulls count as equal.
    return Objects.equals(articleUrl, event.articleUrl) &&
        Objects.equals(key, event.key) &&
        league == event.league &&
        Objects.equals(displayTitle, event.displayTitle) &&
        Objects.equals(displayDetails, event.displayDetails) &&
        Objects.equals(homeTeam, event.homeTeam) &&
        Objects.equals(homeTeamAbbreviation, event.homeTeamAbbreviation) &&
        Objects.equals(homeTeamColors, event.homeTeamColors) &&
        Objects.equals(awayTeam, event.awayTeam) &&
        Objects.equals(awayTeamAbbreviation, event.awayTeamAbbreviation) &&
        Objects.equals(awayTeamColors, event.awayTeamColors) &&
        Objects.equals(eventStartEpoch, event.eventStartEpoch) &&
        Objects.equals(scores, event.scores) &&
        Objects.equals(scoresExist, event.scoresExist) &&
        Objects.equals(wagerable, event.wagerable) &&
        Objects.equals(availableWagers, event.availableWagers) &&
        Objects.equals(cashWagerTotals, event.cashWagerTotals) &&
        Objects.equals(picksAvailable, event.picksAvailable) &&
        Objects.equals(wagersPlaced, event.wagersPlaced);
  }

  @Override
  public int hashCode() {
    // Hashes the same nineteen fields that equals compares, so equal events hash alike; both lists
    // must change together when a field is added.
    return Objects.hash(articleUrl, key, league, displayTitle, displayDetails, homeTeam, homeTeamAbbreviation,
        homeTeamColors, awayTeam, awayTeamAbbreviation, awayTeamColors, eventStartEpoch, scores,
        scoresExist, wagerable, availableWagers, cashWagerTotals, picksAvailable, wagersPlaced);
  }
}
