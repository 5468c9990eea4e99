// Stand-in for Firebase Realtime Database's ValueEventListener: told of the value at a path of
// the FirebaseDatabase stand-in's tree, at once and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
