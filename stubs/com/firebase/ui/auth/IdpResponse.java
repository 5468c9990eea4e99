// Stand-in for FirebaseUI Auth's IdpResponse: the outcome of the sign-in screen as it comes back
// in the result intent. A cancelled sign-in brings no response, so fromResultIntent gives null.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

public class IdpResponse implements Serializable {

    private static final String EXTRA_IDP_RESPONSE = "com.firebase.ui.auth.extra_idp_response";

    private final FirebaseUiException mError;

    IdpResponse(FirebaseUiException error) {
        mError = error;
    }

    /** The response carried by a sign-in result, or null when there is none (a cancel). */
    public static IdpResponse fromResultIntent(Intent resultData) {
        if (resultData == null) {
            return null;
        }
        return (IdpResponse) resultData.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    /** A result intent carrying this response, as the sign-in screen returns it. */
    Intent toIntent() {
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, this);
    }

    /** Why the sign-in failed, or null when it did not fail. */
    public FirebaseUiException getError() {
        return mError;
    }
}
