// Stand-in for Cloud Firestore (not served here): a collection of the in-memory database, also
// the query for all of its documents.
package com.google.firebase.firestore;

import com.google.firebase.firestore.util.Util;

public class CollectionReference extends Query {
  CollectionReference(FirebaseFirestore db, String path) {
    super(db, path);
  }

  /** A new document with a fresh 20-character id (nothing is written yet). */
  public DocumentReference document() {
    return document(Util.autoId());
  }

  public DocumentReference document(String id) {
    return new DocumentReference(db, collectionPath, id);
  }
}
