// Stand-in for Cloud Firestore (not served here): a query result of the in-memory database with
// the changes since the listener's previous snapshot (all ADDED in a first snapshot or a get()).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
  private final List<QueryDocumentSnapshot> documents;
  private final List<DocumentChange> changes;

  QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
    this.documents = documents;
    this.changes = changes;
  }

  public List<DocumentSnapshot> getDocuments() {
    return new ArrayList<>(documents);
  }

  public List<DocumentChange> getDocumentChanges() {
    return new ArrayList<>(changes);
  }

  public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
    return getDocumentChanges();
  }

  public int size() {
    return documents.size();
  }

  public <T> List<T> toObjects(Class<T> clazz) {
    List<T> objects = new ArrayList<>();
    for (QueryDocumentSnapshot document : documents) {
      objects.add(document.toObject(clazz));
    }
    return objects;
  }
}
