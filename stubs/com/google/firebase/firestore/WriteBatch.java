// Stand-in for Cloud Firestore (not served here): writes collected and applied together on
// commit() by the in-memory database, which then updates listeners once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
  private final FirebaseFirestore db;
  private final List<DocumentReference> references = new ArrayList<>();
  private final List<FirebaseFirestore.Change> changes = new ArrayList<>();

  WriteBatch(FirebaseFirestore db) {
    this.db = db;
  }

  public WriteBatch set(DocumentReference reference, Object data) {
    final Map<String, Object> document =
        DocumentMapper.encodeDocument(data, DocumentReference.now());
    references.add(reference);
    changes.add(current -> document);
    return this;
  }

  public Task<Void> commit() {
    return db.write(references, changes);
  }
}
