// Stand-in for Firebase Realtime Database (used here for chat presence), which this build cannot
// reach. One in-memory tree per process: values live at slash-separated paths, value listeners
// hear the current value at once and again whenever the value at or below their path changes,
// and ".info/connected" reads true (this in-process tree is always reachable).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;
    /** The app process this instance belongs to: one instance per running application. */
    private static Object sApplication;

    /** The tree's root: every inner node is a Map of child name to node, every leaf a value. */
    private final Map<String, Object> mRoot = new LinkedHashMap<>();
    private final List<Registration> mRegistrations = new ArrayList<>();
    /** Paths whose values are removed when this client disconnects (it never does in-process). */
    private final Set<String> mOnDisconnectRemovals = new LinkedHashSet<>();

    private FirebaseDatabase() {
        write(".info/connected", true);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null || sApplication != android.app.ActivityThread.currentApplication()) {
            sInstance = new FirebaseDatabase();
            sApplication = android.app.ActivityThread.currentApplication();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void write(String path, Object value) {
        if (path.isEmpty()) {
            mRoot.clear();
            if (value instanceof Map) {
                mRoot.putAll(asMap(copyOf(value)));
            }
        } else {
            String[] segments = path.split("/");
            if (value == null) {
                remove(mRoot, segments, 0);
            } else {
                Map<String, Object> node = mRoot;
                for (int i = 0; i < segments.length - 1; i++) {
                    Object child = node.get(segments[i]);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        node.put(segments[i], child);
                    }
                    node = asMap(child);
                }
                node.put(segments[segments.length - 1], copyOf(value));
            }
        }
        for (Registration registration : mRegistrations) {
            deliverIfChanged(registration);
        }
    }

    synchronized void addRegistration(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        mRegistrations.add(registration);
        deliver(registration, read(path));
    }

    synchronized void removeRegistration(String path, ValueEventListener listener) {
        for (int i = mRegistrations.size() - 1; i >= 0; i--) {
            Registration registration = mRegistrations.get(i);
            if (registration.mPath.equals(path) && registration.mListener == listener) {
                registration.mActive = false;
                mRegistrations.remove(i);
            }
        }
    }

    synchronized void addOnDisconnectRemoval(String path) {
        mOnDisconnectRemovals.add(path);
    }

    /** A copy of the value at the path, or null when nothing is there. */
    synchronized Object read(String path) {
        Object node = mRoot;
        if (!path.isEmpty()) {
            for (String segment : path.split("/")) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = asMap(node).get(segment);
            }
        }
        if (node instanceof Map && asMap(node).isEmpty()) {
            return null;
        }
        return copyOf(node);
    }

    private void deliverIfChanged(Registration registration) {
        Object value = read(registration.mPath);
        if (!Objects.equals(value, registration.mLastValue)) {
            deliver(registration, value);
        }
    }

    // Listeners run on the main thread; one removed before its turn comes is not called.
    private void deliver(Registration registration, Object value) {
        registration.mLastValue = value;
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.mActive) {
                registration.mListener.onDataChange(snapshot);
            }
        });
    }

    /** Removes the node at segments[index..] and then any parent left empty, as the tree keeps no empty nodes. */
    private static void remove(Map<String, Object> node, String[] segments, int index) {
        if (index == segments.length - 1) {
            node.remove(segments[index]);
            return;
        }
        Object child = node.get(segments[index]);
        if (child instanceof Map) {
            remove(asMap(child), segments, index + 1);
            if (asMap(child).isEmpty()) {
                node.remove(segments[index]);
            }
        }
    }

    private static Object copyOf(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), copyOf(entry.getValue()));
            }
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static class Registration {
        final String mPath;
        final ValueEventListener mListener;
        Object mLastValue;
        boolean mActive = true;

        Registration(String path, ValueEventListener listener) {
            mPath = path;
            mListener = listener;
        }
    }
}
