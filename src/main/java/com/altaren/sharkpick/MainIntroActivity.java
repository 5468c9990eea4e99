package com.altaren.sharkpick;

import android.content.Intent;
import android.os.Bundle;

import com.altaren.sharkpick.util.ReferralHelper;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The signed-out intro. "Get Started" creates an anonymous account; once signed in, StartupActivity
 * is started again to route to the home screen, since its NEW_TASK|CLEAR_TASK start of this screen
 * removed it from the task.
 */
public class MainIntroActivity extends BaseSharkActivity {

    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro);

        // A new account made after a refer link flags the saved referrer for credit on the home.
        findViewById(R.id.main_intro_get_started_button)
                .setOnClickListener(v -> FirebaseAuth.getInstance().signInAnonymously()
                        .addOnSuccessListener(result -> new ReferralHelper(this).markReferralAsPendingIfExists()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called once on registration and again on each sign-in change, like StartupActivity's.
        mAuthListener = auth -> {
            if (auth.getCurrentUser() != null) {
                Intent startupIntent = new Intent(this, StartupActivity.class);
                startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startupIntent);
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener);
        mAuthListener = null;
        super.onStop();
    }
}
