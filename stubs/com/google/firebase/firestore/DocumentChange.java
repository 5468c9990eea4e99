// Stand-in for Cloud Firestore (not served here): one change between two results of a query of
// the in-memory database. Applied in list order, each oldIndex is the document's place before the
// change and each newIndex its place after it (-1 when none), as FirebaseUI applies them.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentChange {
  public enum Type {
    ADDED,
    MODIFIED,
    REMOVED
  }

  private final Type type;
  private final QueryDocumentSnapshot document;
  private final int oldIndex;
  private final int newIndex;

  private DocumentChange(Type type, QueryDocumentSnapshot document, int oldIndex, int newIndex) {
    this.type = type;
    this.document = document;
    this.oldIndex = oldIndex;
    this.newIndex = newIndex;
  }

  public Type getType() {
    return type;
  }

  public QueryDocumentSnapshot getDocument() {
    return document;
  }

  public int getOldIndex() {
    return oldIndex;
  }

  public int getNewIndex() {
    return newIndex;
  }

  /**
   * The changes turning before into after: removals first, then changed documents moved to their
   * new places (documents that did not change keep their order), then additions in result order.
   */
  static List<DocumentChange> between(List<QueryDocumentSnapshot> before,
                                      List<QueryDocumentSnapshot> after) {
    Map<String, Integer> rank = new HashMap<>();
    for (int i = 0; i < after.size(); i++) {
      rank.put(after.get(i).getId(), i);
    }
    List<DocumentChange> changes = new ArrayList<>();
    List<QueryDocumentSnapshot> list = new ArrayList<>(before);
    for (QueryDocumentSnapshot document : before) {
      if (!rank.containsKey(document.getId())) {
        int index = indexOf(list, document.getId());
        list.remove(index);
        changes.add(new DocumentChange(Type.REMOVED, document, index, -1));
      }
    }
    for (QueryDocumentSnapshot document : after) {
      int index = indexOf(list, document.getId());
      if (index < 0 || list.get(index).data.equals(document.data)) {
        continue;
      }
      list.remove(index);
      // Every document ranked before this one is already in its place.
      int target = 0;
      for (int i = 0; i < list.size(); i++) {
        if (rank.get(list.get(i).getId()) < rank.get(document.getId())) {
          target = i + 1;
        }
      }
      list.add(target, document);
      changes.add(new DocumentChange(Type.MODIFIED, document, index, target));
    }
    for (int i = 0; i < after.size(); i++) {
      QueryDocumentSnapshot document = after.get(i);
      if (indexOf(list, document.getId()) < 0) {
        list.add(i, document);
        changes.add(new DocumentChange(Type.ADDED, document, -1, i));
      }
    }
    return changes;
  }

  private static int indexOf(List<QueryDocumentSnapshot> list, String id) {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getId().equals(id)) {
        return i;
      }
    }
    return -1;
  }
}
