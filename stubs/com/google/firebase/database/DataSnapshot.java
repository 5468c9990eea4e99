// Stand-in for Firebase Realtime Database's DataSnapshot: the value at a path of the
// FirebaseDatabase stand-in's tree at the time a listener is told of it.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    /** The value as the given type, or null when nothing is at the path. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(mValue);
    }

    /** How many children the node has; a leaf or a missing node has none. */
    public long getChildrenCount() {
        return mValue instanceof Map ? ((Map<?, ?>) mValue).size() : 0;
    }
}
