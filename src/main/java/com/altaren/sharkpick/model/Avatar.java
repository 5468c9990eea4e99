/*
 * Holds one avatar image's address as a string.
 */
package com.altaren.sharkpick.model;

public class Avatar {
  public String url;
}
