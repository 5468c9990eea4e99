// Stand-in for Cloud Firestore (not served here). The in-memory stand-in keeps no metadata
// (nothing is pending on a server), so both values give the same snapshots.
package com.google.firebase.firestore;

public enum MetadataChanges {
  EXCLUDE,
  INCLUDE
}
