// Stand-in for com.google.firebase.Timestamp of Cloud Firestore (not served here): the point in
// time the in-memory Firestore stand-in stores for dates and server timestamps.
package com.google.firebase;

import java.util.Date;

public final class Timestamp implements Comparable<Timestamp> {
  private final long seconds;
  private final int nanoseconds;

  public Timestamp(Date date) {
    long millis = date.getTime();
    seconds = Math.floorDiv(millis, 1000L);
    nanoseconds = (int) Math.floorMod(millis, 1000L) * 1000000;
  }

  public Date toDate() {
    return new Date(seconds * 1000L + nanoseconds / 1000000);
  }

  @Override
  public int compareTo(Timestamp other) {
    return seconds != other.seconds ? Long.compare(seconds, other.seconds)
        : Integer.compare(nanoseconds, other.nanoseconds);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Timestamp && compareTo((Timestamp) o) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * Long.hashCode(seconds) + nanoseconds;
  }

  @Override
  public String toString() {
    return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
  }
}
