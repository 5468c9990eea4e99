// Stand-in for Firebase Realtime Database's OnDisconnect: writes the FirebaseDatabase stand-in
// records to make when this client disconnects. The in-process tree never loses its client, so
// they are only kept.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    OnDisconnect(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public Task<Void> removeValue() {
        mDatabase.addOnDisconnectRemoval(mPath);
        return Tasks.forResult(null);
    }
}
