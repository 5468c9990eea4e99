// Stand-in for Firebase Authentication's FirebaseUser: the signed-in account as the in-memory
// FirebaseAuth stand-in keeps it (a uid and whether the account is anonymous).
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mUid;
    private final boolean mAnonymous;

    FirebaseUser(String uid, boolean anonymous) {
        mUid = uid;
        mAnonymous = anonymous;
    }

    public String getUid() {
        return mUid;
    }

    public boolean isAnonymous() {
        return mAnonymous;
    }
}
