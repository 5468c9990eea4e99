// Stand-in for FirebaseUI Auth's sign-in screen. It opens no provider (Google, Facebook and the
// rest are not reachable from this build) and ends at once as a cancelled sign-in: result
// RESULT_CANCELED with no data, so IdpResponse.fromResultIntent gives null.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
