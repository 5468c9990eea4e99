// Stand-in for Cloud Firestore (not served here): a document of the in-memory database, by
// collection path and id. Writes apply at once; their tasks are already complete.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method hands a read, or a change function over the stored data, to FirebaseFirestore; model
 * data is encoded by DocumentMapper before the write.
 */
public class DocumentReference {
  private final FirebaseFirestore db;
  final String collectionPath;
  private final String id;

  DocumentReference(FirebaseFirestore db, String collectionPath, String id) {
    if (id == null) {
      throw new NullPointerException("Provided document id must not be null");
    }
    this.db = db;
    this.collectionPath = collectionPath;
    this.id = id;
  }

  public String getId() {
    return id;
  }

  String getPath() {
    return collectionPath + "/" + id;
  }

  public CollectionReference collection(String path) {
    return new CollectionReference(db, getPath() + "/" + path);
  }

  public Task<DocumentSnapshot> get() {
    TaskCompletionSource<DocumentSnapshot> task = new TaskCompletionSource<>();
    task.setResult(new DocumentSnapshot(this, db.read(collectionPath, id)));
    return task.getTask();
  }

  /** Replaces the whole document with a Map or a model object. */
  public Task<Void> set(Object data) {
    final Map<String, Object> document = DocumentMapper.encodeDocument(data, now());
    return db.write(Collections.singletonList(this), Collections.singletonList(current -> document));
  }

  /** Sets the given fields (dotted paths reach into nested maps); the document must exist. */
  public Task<Void> update(Map<String, Object> fields) {
    final Timestamp now = now();
    final Map<String, Object> values = new HashMap<>();
    for (Map.Entry<String, Object> field : fields.entrySet()) {
      values.put(field.getKey(), DocumentMapper.encode(field.getValue(), now));
    }
    return db.write(Collections.singletonList(this), Collections.singletonList(current -> {
      if (current == null) {
        throw new FirebaseFirestoreException("No document to update: " + getPath());
      }
      @SuppressWarnings("unchecked")
      Map<String, Object> updated = (Map<String, Object>) DocumentMapper.copy(current);
      for (Map.Entry<String, Object> value : values.entrySet()) {
        DocumentMapper.setField(updated, value.getKey(), value.getValue());
      }
      return updated;
    }));
  }

  public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
    Map<String, Object> fields = new HashMap<>();
    fields.put(field, value);
    // A trailing key without a value is dropped silently here, while Firestore throws on an odd
    // number of these arguments.
    for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
      fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
    }
    return update(fields);
  }

  public Task<Void> delete() {
    return db.write(Collections.singletonList(this), Collections.singletonList(current -> null));
  }

  /** The first snapshot shows the document as it is now (exists() false when missing). */
  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    final Object[] last = {null};
    final boolean[] first = {true};
    return db.watch(collectionPath, listener, () -> {
      Map<String, Object> data = db.read(collectionPath, id);
      if (!first[0] && (data == null ? last[0] == null : data.equals(last[0]))) {
        return null;
      }
      first[0] = false;
      last[0] = data;
      return new DocumentSnapshot(this, data);
    });
  }

  /**
   * Server timestamps come from the device clock at the time of the write here, where Firestore
   * fills in the server's time.
   */
  static Timestamp now() {
    return new Timestamp(new Date());
  }
}
