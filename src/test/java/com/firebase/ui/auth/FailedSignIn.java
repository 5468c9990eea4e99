package com.firebase.ui.auth;

import android.content.Intent;

/** Test-only: the result intent of a sign-in that failed with the given FirebaseUI error code. */
public final class FailedSignIn {

    private FailedSignIn() {
    }

    public static Intent withErrorCode(int errorCode) {
        return new IdpResponse(new FirebaseUiException(errorCode, "sign-in failed")).toIntent();
    }
}
