// Stand-in for Cloud Firestore (not served here): the handle of a snapshot listener; remove()
// stops its callbacks, also a first snapshot that is still waiting on the main thread.
package com.google.firebase.firestore;

public interface ListenerRegistration {
  void remove();
}
