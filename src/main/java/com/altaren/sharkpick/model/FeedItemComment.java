/*
 * Holds one comment on a feed item, tied to it by feedItemKey, with its author, approval flag,
 * time and like data.
 */
package com.altaren.sharkpick.model;

import java.util.List;
import java.util.Map;

public class FeedItemComment {
  public boolean approved;
  public String feedItemKey;
  public String comment;
  public Long epoch;
  public String userKey;
  public String userDisplayName;
  public List<String> likingUserIds;
  public Map<String, String> metadata;
  public Integer likes;
}
