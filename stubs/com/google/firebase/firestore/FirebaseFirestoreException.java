// Stand-in for Cloud Firestore (not served here): the error the in-memory stand-in fails a task
// with (an update of a document that does not exist), and the error of a refused listen.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
  public FirebaseFirestoreException(String message) {
    super(message);
  }
}
