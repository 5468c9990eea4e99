/*
 * Shared base for the app's screens. It offers a lazily created loading dialog, a keyboard-hiding
 * helper, and the flow that upgrades an anonymous sign-in to a social one.
 * startAnonymousToSocialLoginUpgrade launches the FirebaseUI sign-in screen under
 * UPGRADE_SOCIAL_LOGIN_RC. onActivityResult catches that request code to show a success or
 * account-exists dialog, and passes every other result to the superclass.
 */
package com.altaren.sharkpick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.altaren.sharkpick.fragment.SimpleMessageDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSharkActivity extends AppCompatActivity {

  /**
   * Request code that tags the upgrade sign-in so its result can be told apart from other results.
   */
  public static final int UPGRADE_SOCIAL_LOGIN_RC = 748;

  ProgressDialog mProgressDialog;

  public void showProgressDialog() {
    // Built once on first use and reused afterwards; later calls just show it again.
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(this);
      mProgressDialog.setMessage("Loading…");
      mProgressDialog.setIndeterminate(true);
    }

    mProgressDialog.show();
  }

  public void hideProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * The view must be attached to a window, since its window token names the window whose keyboard
   * is hidden.
   */
  public void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Hiding the dialog here keeps it from outliving the visible screen.
    hideProgressDialog();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == UPGRADE_SOCIAL_LOGIN_RC) {
      IdpResponse response = IdpResponse.fromResultIntent(data);

      if (resultCode == RESULT_OK) {
        String message = "Your login was successful. You can change your Shark username under Social > My Profile.";
        SimpleMessageDialogFragment.instantiate("Login Success", message)
                .show(getSupportFragmentManager(), SimpleMessageDialogFragment.class.getName());

      } else if (response != null && response.getError() != null) {
        // Only error code 5 gets a dialog. Any other error, or a null response, ends silently.
        if (response.getError().getErrorCode() == 5) {
          String message = "You already have a Shark account under that login. Logout in the cashier and login again using your existing account.";
          SimpleMessageDialogFragment.instantiate("Account Exists", message)
                  .show(getSupportFragmentManager(), SimpleMessageDialogFragment.class.getName());
        }
      }

    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void startAnonymousToSocialLoginUpgrade() {
    List<AuthUI.IdpConfig> providers = new ArrayList<>(
            Arrays.asList(new AuthUI.IdpConfig.FacebookBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build())
    );

    Intent intent =AuthUI.getInstance()
            .createSignInIntentBuilder()
            .enableAnonymousUsersAutoUpgrade()
            .setIsSmartLockEnabled(true)
            .setAvailableProviders(providers)
            .setLogo(R.drawable.login_icon)
            .setTosAndPrivacyPolicyUrls("https://legal.example/terms", "https://legal.example/privacy")
            .build();

    startActivityForResult(intent, UPGRADE_SOCIAL_LOGIN_RC);
  }
}
