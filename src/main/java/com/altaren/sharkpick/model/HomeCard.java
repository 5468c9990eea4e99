/*
 * Describes one card by title, icon, kind and string extras; CardType names the eight kinds.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
public class HomeCard {
  public String title;
  public String icon;
  public CardType cardType;
  public Map<String, String> extras;

  /**
   * Firestore's object mapping needs this no-argument constructor to build instances from
   * documents.
   */
  public HomeCard() {
  }

  public HomeCard(String title, String icon, CardType cardType, Map<String, String> extras) {
    this.title = title;
    this.icon = icon;
    this.cardType = cardType;
    this.extras = extras;
  }

  public enum CardType {
    EXTERNAL_URL,
    EVENT,
    CHAT,
    PROFILE,
    LEADERBOARD,
    SCORES,
    SUPPORT,
    REFER
  }
}
