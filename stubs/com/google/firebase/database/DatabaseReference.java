// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
// the FirebaseDatabase stand-in, through which values are written, removed and listened to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase mDatabase;
    /** Segments joined by '/', without leading or trailing slash; "" is the root. */
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    /** The reference at a path below this one; the path may hold several segments. */
    public DatabaseReference child(String pathString) {
        StringBuilder path = new StringBuilder(mPath);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(segment);
        }
        return new DatabaseReference(mDatabase, path.toString());
    }

    /** The reference one level up, or null for the root. */
    public DatabaseReference getParent() {
        if (mPath.isEmpty()) {
            return null;
        }
        int slash = mPath.lastIndexOf('/');
        return new DatabaseReference(mDatabase, slash < 0 ? "" : mPath.substring(0, slash));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addRegistration(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeRegistration(mPath, listener);
    }

    public Task<Void> setValue(Object value) {
        mDatabase.write(mPath, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        mDatabase.write(mPath, null);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(mDatabase, mPath);
    }
}
