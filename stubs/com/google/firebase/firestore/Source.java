// Stand-in for Cloud Firestore (not served here): where Query.get(Source) reads; the in-memory
// stand-in has one store, so DEFAULT (the only value FirebaseUI passes) reads it.
package com.google.firebase.firestore;

public enum Source {
  DEFAULT
}
