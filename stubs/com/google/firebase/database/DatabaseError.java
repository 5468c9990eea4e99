// Stand-in for Firebase Realtime Database's DatabaseError: why a listener of the database was
// cancelled. The in-memory FirebaseDatabase stand-in cancels no listener, so none is made there.
package com.google.firebase.database;

public class DatabaseError {

    private final int mCode;
    private final String mMessage;

    DatabaseError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage + " (" + mCode + ")";
    }
}
