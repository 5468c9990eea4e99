/*
 * Holds one league's identity, sport and ordering value, plus its count of wagerable events and a
 * list of the top ones.
 */
package com.altaren.sharkpick.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FullLeague implements Serializable {
  public String key;
  public String name;
  public String abbreviation;
  public String sport;
  public Long oddsOrder;
  public Integer wagerableEvents;
  public ArrayList<Event> topWagerableEvents;
}
