// Stand-in for Cloud Firestore (not served here): the callback of snapshot listeners. The
// in-memory stand-in calls it on the main thread, with a non-null value when error is null.
package com.google.firebase.firestore;

public interface EventListener<T> {
  void onEvent(T value, FirebaseFirestoreException error);
}
