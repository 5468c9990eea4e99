// Stand-in for FirebaseUI Auth's FirebaseUiException: a failed sign-in with its error code
// (5 is an anonymous account upgrade that clashes with an existing account).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int mErrorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
