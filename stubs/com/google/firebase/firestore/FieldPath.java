// Stand-in for Cloud Firestore (not served here): only FieldPath.documentId(), which lets
// Query.whereIn filter on document ids.
package com.google.firebase.firestore;

public final class FieldPath {
  private static final FieldPath DOCUMENT_ID = new FieldPath();

  private FieldPath() {
  }

  public static FieldPath documentId() {
    return DOCUMENT_ID;
  }
}
