/*
 * Holds one chat message with its author, approval flag and approval time.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.Timestamp;

public class Chat {
  public String userDisplayName;
  public String userId;
  public Timestamp approvedAt;
  public String message;
  public Boolean approved;
}
