// Stand-in for Cloud Firestore (not served here): a document of the in-memory database as it was
// when read; exists() is false for a missing document, whose toObject is null.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
  private final DocumentReference reference;
  final Map<String, Object> data;  // stored form, never changed; null when missing

  DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
    this.reference = reference;
    this.data = data;
  }

  public String getId() {
    return reference.getId();
  }

  public boolean exists() {
    return data != null;
  }

  /** The fields as stored: whole numbers as Long, others as Double, enums as names, dates as Timestamp. */
  @SuppressWarnings("unchecked")
  public Map<String, Object> getData() {
    return data == null ? null : (Map<String, Object>) DocumentMapper.copy(data);
  }

  public boolean contains(String field) {
    return field(field) != DocumentMapper.MISSING;
  }

  public Double getDouble(String field) {
    Object value = get(field);
    return value == null ? null : ((Number) value).doubleValue();
  }

  public String getString(String field) {
    return (String) get(field);
  }

  public <T> T toObject(Class<T> valueType) {
    return data == null ? null : valueType.cast(DocumentMapper.decode(data, valueType));
  }

  private Object get(String field) {
    Object value = field(field);
    return value == DocumentMapper.MISSING ? null : value;
  }

  /** The value at a dotted path, or DocumentMapper.MISSING. */
  Object field(String path) {
    return data == null ? DocumentMapper.MISSING : DocumentMapper.getField(data, path);
  }
}
