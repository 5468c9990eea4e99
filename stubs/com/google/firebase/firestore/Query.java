// Stand-in for Cloud Firestore (not served here): a query over one collection of the in-memory
// database. Filters (equality, greater-than, array-contains, in, also on document ids and on dotted
// paths into nested maps), orderBy (documents lacking the field are left out; then by id), the
// cursors FirebaseUI pages with, and limit. Numbers compare by value across Long/Double/Integer;
// enums, dates and model objects in values are compared in their stored form (names, timestamps,
// maps).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Each builder method returns a changed copy, and run() reads the whole collection through
 * FirebaseFirestore, then filters, sorts and cuts it for both get and listeners.
 */
public class Query {
  public enum Direction {
    ASCENDING,
    DESCENDING
  }

  private static class Filter {
    final String field;  // null: the document id
    final String op;
    final Object value;

    Filter(String field, String op, Object value) {
      this.field = field;
      this.op = op;
      this.value = value;
    }
  }

  final FirebaseFirestore db;
  final String collectionPath;
  private final List<Filter> filters = new ArrayList<>();
  private final List<String> orderFields = new ArrayList<>();
  private final List<Direction> orderDirections = new ArrayList<>();
  private long limit = -1;
  private DocumentSnapshot startAfter;
  private DocumentSnapshot endBefore;

  Query(FirebaseFirestore db, String collectionPath) {
    this.db = db;
    this.collectionPath = collectionPath;
  }

  private Query copy() {
    Query query = new Query(db, collectionPath);
    query.filters.addAll(filters);
    query.orderFields.addAll(orderFields);
    query.orderDirections.addAll(orderDirections);
    query.limit = limit;
    query.startAfter = startAfter;
    query.endBefore = endBefore;
    return query;
  }

  private Query where(String field, String op, Object value) {
    Query query = copy();
    query.filters.add(new Filter(field, op, DocumentMapper.encode(value, null)));
    return query;
  }

  public Query whereEqualTo(String field, Object value) {
    return where(field, "==", value);
  }

  public Query whereGreaterThan(String field, Object value) {
    return where(field, ">", value);
  }

  public Query whereArrayContains(String field, Object value) {
    return where(field, "array-contains", value);
  }

  /**
   * An empty list matches nothing here, while Firestore rejects an empty in list, and also one
   * with too many values.
   */
  public Query whereIn(String field, List<? extends Object> values) {
    return where(field, "in", values);
  }

  public Query whereIn(FieldPath fieldPath, List<? extends Object> values) {
    // The FieldPath is ignored and the filter always applies to document ids, which is the only
    // FieldPath this stub can make.
    return where(null, "in", values);
  }

  public Query orderBy(String field) {
    return orderBy(field, Direction.ASCENDING);
  }

  public Query orderBy(String field, Direction direction) {
    Query query = copy();
    query.orderFields.add(field);
    query.orderDirections.add(direction);
    return query;
  }

  public Query limit(long limit) {
    Query query = copy();
    // A negative limit means no limit and zero gives no documents here, while Firestore rejects
    // any limit that is not positive.
    query.limit = limit;
    return query;
  }

  public Query startAfter(DocumentSnapshot snapshot) {
    Query query = copy();
    query.startAfter = snapshot;
    return query;
  }

  public Query endBefore(DocumentSnapshot snapshot) {
    Query query = copy();
    query.endBefore = snapshot;
    return query;
  }

  /**
   * The source is ignored: every read comes from the one in-memory store.
   */
  public Task<QuerySnapshot> get(Source source) {
    List<QueryDocumentSnapshot> documents = run();
    TaskCompletionSource<QuerySnapshot> task = new TaskCompletionSource<>();
    task.setResult(new QuerySnapshot(documents,
        DocumentChange.between(Collections.<QueryDocumentSnapshot>emptyList(), documents)));
    return task.getTask();
  }

  public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
    return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
  }

  /**
   * The first snapshot reports every match as ADDED; later ones come after each write that changes
   * the result, with the ADDED, MODIFIED and REMOVED changes and their indexes.
   */
  public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges,
                                                  EventListener<QuerySnapshot> listener) {
    final List<QueryDocumentSnapshot> none = Collections.emptyList();
    final List<?>[] last = {null};
    return db.watch(collectionPath, listener, () -> {
      List<QueryDocumentSnapshot> documents = run();
      @SuppressWarnings("unchecked")
      List<QueryDocumentSnapshot> before =
          last[0] == null ? none : (List<QueryDocumentSnapshot>) last[0];
      List<DocumentChange> changes = DocumentChange.between(before, documents);
      if (last[0] != null && changes.isEmpty()) {
        return null;
      }
      last[0] = documents;
      return new QuerySnapshot(documents, changes);
    });
  }

  /** The matching documents, in query order. */
  List<QueryDocumentSnapshot> run() {
    List<String> fields = new ArrayList<>(orderFields);
    List<Direction> directions = new ArrayList<>(orderDirections);
    if (fields.isEmpty()) {
      for (Filter filter : filters) {
        if (filter.op.equals(">")) {
          fields.add(filter.field);
          directions.add(Direction.ASCENDING);
          break;
        }
      }
    }
    List<QueryDocumentSnapshot> result = new ArrayList<>();
    for (QueryDocumentSnapshot document : db.readAll(collectionPath)) {
      if (matches(document) && hasFields(document, fields)) {
        result.add(document);
      }
    }
    Comparator<DocumentSnapshot> order = (a, b) -> {
      for (int i = 0; i < fields.size(); i++) {
        int c = DocumentMapper.compare(a.field(fields.get(i)), b.field(fields.get(i)));
        if (c != 0) {
          return directions.get(i) == Direction.DESCENDING ? -c : c;
        }
      }
      int c = a.getId().compareTo(b.getId());
      return !directions.isEmpty() && directions.get(directions.size() - 1)
          == Direction.DESCENDING ? -c : c;
    };
    Collections.sort(result, order);
    for (Iterator<QueryDocumentSnapshot> it = result.iterator(); it.hasNext(); ) {
      QueryDocumentSnapshot document = it.next();
      if ((startAfter != null && order.compare(document, startAfter) <= 0)
          || (endBefore != null && order.compare(document, endBefore) >= 0)) {
        it.remove();
      }
    }
    if (limit >= 0 && result.size() > limit) {
      result = new ArrayList<>(result.subList(0, (int) limit));
    }
    return result;
  }

  private static boolean hasFields(DocumentSnapshot document, List<String> fields) {
    for (String field : fields) {
      if (document.field(field) == DocumentMapper.MISSING) {
        return false;
      }
    }
    return true;
  }

  private boolean matches(DocumentSnapshot document) {
    for (Filter filter : filters) {
      Object value = filter.field == null ? document.getId() : document.field(filter.field);
      if (value == DocumentMapper.MISSING) {
        return false;
      }
      boolean match;
      switch (filter.op) {
        case "==":
          match = DocumentMapper.same(value, filter.value);
          break;
        case ">":
          match = DocumentMapper.rank(value) == DocumentMapper.rank(filter.value)
              && DocumentMapper.compare(value, filter.value) > 0;
          break;
        case "array-contains":
          match = false;
          if (value instanceof List) {
            for (Object element : (List<?>) value) {
              match |= DocumentMapper.same(element, filter.value);
            }
          }
          break;
        default:  // "in"
          match = false;
          for (Object candidate : (List<?>) filter.value) {
            match |= DocumentMapper.same(value, candidate);
          }
      }
      if (!match) {
        return false;
      }
    }
    return true;
  }
}
