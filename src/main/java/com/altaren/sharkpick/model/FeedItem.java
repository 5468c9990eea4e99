/*
 * Holds one feed entry: its type, time, ranking score, string metadata, comment and like counts,
 * and the ids of liking users and related entities.
 */
package com.altaren.sharkpick.model;

import java.util.List;
import java.util.Map;

public class FeedItem {
  public Long epoch;
  public Long feedScore;
  public FeedItemType itemType;
  public Map<String, String> metadata;
  public Integer comments;
  public Integer likes;
  public List<String> likingUserIds;
  public List<String> relevantEntityIds;
}
