// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served here): a small working
// in-memory database, one per process. Documents live in collections by path (subcollections are
// paths like "users/{uid}/betslip"); writes apply at once and every snapshot listener whose result
// changed gets a new snapshot, posted to the main thread as the real client does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;
  /** The app process this instance belongs to: one instance per running application. */
  private static Object sApplication;

  /** Collection path to its documents' data by id (ids kept in order). */
  private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
  private final List<Watch> watches = new ArrayList<>();
  /** Collection paths whose reads the security rules refuse (set by test code only). */
  final Set<String> deniedReads = new HashSet<>();

  private FirebaseFirestore() {
  }

  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null || sApplication != android.app.ActivityThread.currentApplication()) {
      instance = new FirebaseFirestore();
      sApplication = android.app.ActivityThread.currentApplication();
    }
    return instance;
  }

  public CollectionReference collection(String path) {
    return new CollectionReference(this, path);
  }

  public WriteBatch batch() {
    return new WriteBatch(this);
  }

  /** Turns a document's stored data (null when missing) into the data it holds after a write. */
  interface Change {
    Map<String, Object> apply(Map<String, Object> current) throws FirebaseFirestoreException;
  }

  /** Works out the next snapshot of a listener, or null when its result has not changed. */
  interface Watcher {
    Object next();
  }

  private static class Watch {
    final EventListener<Object> listener;
    final Watcher watcher;
    volatile boolean removed;

    Watch(EventListener<Object> listener, Watcher watcher) {
      this.listener = listener;
      this.watcher = watcher;
    }
  }

  synchronized Map<String, Object> read(String collectionPath, String id) {
    TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
    return documents == null ? null : documents.get(id);
  }

  synchronized List<QueryDocumentSnapshot> readAll(String collectionPath) {
    List<QueryDocumentSnapshot> result = new ArrayList<>();
    TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
    if (documents != null) {
      CollectionReference collection = collection(collectionPath);
      for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
        result.add(new QueryDocumentSnapshot(collection.document(entry.getKey()), entry.getValue()));
      }
    }
    return result;
  }

  /**
   * Applies the changes together (none of them when one fails), then brings every listener up to
   * date. The task is already complete when returned.
   */
  Task<Void> write(List<DocumentReference> references, List<Change> changes) {
    TaskCompletionSource<Void> task = new TaskCompletionSource<>();
    synchronized (this) {
      Map<String, Map<String, Object>> written = new HashMap<>();
      try {
        for (int i = 0; i < references.size(); i++) {
          DocumentReference reference = references.get(i);
          String path = reference.getPath();
          Map<String, Object> current = written.containsKey(path) ? written.get(path)
              : read(reference.collectionPath, reference.getId());
          written.put(path, changes.get(i).apply(current));
        }
      } catch (FirebaseFirestoreException e) {
        task.setException(e);
        return task.getTask();
      }
      for (DocumentReference reference : references) {
        Map<String, Object> data = written.get(reference.getPath());
        TreeMap<String, Map<String, Object>> documents = collections.get(reference.collectionPath);
        if (data != null) {
          if (documents == null) {
            documents = new TreeMap<>();
            collections.put(reference.collectionPath, documents);
          }
          documents.put(reference.getId(), data);
        } else if (documents != null) {
          documents.remove(reference.getId());
        }
      }
      for (Watch watch : new ArrayList<>(watches)) {
        deliver(watch);
      }
    }
    task.setResult(null);
    return task.getTask();
  }

  /**
   * A listen on a collection whose reads are refused gets one error and no snapshot, and is
   * ended, as Firestore ends a listen that the rules refuse.
   */
  @SuppressWarnings("unchecked")
  synchronized ListenerRegistration watch(String collectionPath, EventListener<?> listener,
                                          Watcher watcher) {
    if (deniedReads.contains(collectionPath)) {
      new Handler(Looper.getMainLooper()).post(() -> ((EventListener<Object>) listener).onEvent(null,
          new FirebaseFirestoreException("PERMISSION_DENIED: reads of " + collectionPath)));
      return () -> { };
    }
    final Watch watch = new Watch((EventListener<Object>) listener, watcher);
    watches.add(watch);
    deliver(watch);
    return () -> {
      watch.removed = true;
      synchronized (FirebaseFirestore.this) {
        watches.remove(watch);
      }
    };
  }

  private void deliver(final Watch watch) {
    final Object snapshot = watch.watcher.next();
    if (snapshot != null) {
      new Handler(Looper.getMainLooper()).post(() -> {
        if (!watch.removed) {
          watch.listener.onEvent(snapshot, null);
        }
      });
    }
  }
}
