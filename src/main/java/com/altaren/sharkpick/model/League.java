/*
 * Lists the supported leagues, each with a short display label and a soccer flag; nine constants
 * are not soccer and thirteen are.
 */
package com.altaren.sharkpick.model;

public enum League {
  MLB("MLB", false),
  NFL("NFL", false),
  WNBA("WNBA", false),
  NCAABB("NCAABB", false),
  NCAAF("NCAAF", false),
  NBA("NBA", false),
  NHL("NHL", false),
  CFL("CFL", false),
  MMA("MMA", false),
  UEFA_NATIONS("UEFA Nations", true),
  UEFA_EUROPA("UEL", true),
  UEFA_CHAMPIONS("UCL", true),
  ENGLISH_PREMIER_LEAGUE("EPL", true),
  GERMAN_BUNDESLIGA("Bundesliga", true),
  ITALIAN_SERIE_A("Serie A", true),
  SPANISH_PRIMERA("La Liga", true),
  SPANISH_SEGUNA("La Liga 2", true),
  MEXICAN_LIGA_MX("Liga MX", true),
  PORTUGUESE_LIGA("Primeira Liga", true),
  GREEK_SUPER_LEAGUE("Super League", true),
  ENGLISH_LEAGUE_ONE("League One", true),
  EFL_CHAMPIONSHIP("Championship", true);

  /**
   * shortDescription is the text PendingWagerHolder shows as a row's league label; both fields are
   * set only by the constructor.
   */
  public String shortDescription;
  public boolean isSoccer;

  League(String shortDescription, boolean isSoccer) {
    this.shortDescription = shortDescription;
    this.isSoccer = isSoccer;
  }

  public boolean isSoccer() {
    return isSoccer;
  }
}
