/*
 * Lets the signed-in user ask for a new username by writing a request document to Firestore and
 * then watching that same document for a verdict. onCreate picks the document id, and the saved
 * state carries it across recreation. onStart attaches a snapshot listener on that id and onStop
 * removes it, so the submit handler writes the very document the listener is already watching. A
 * DENIED status shows the denial message, APPROVED closes the screen, and any other status is
 * ignored.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.util.Util;
import com.altaren.sharkpick.model.UsernameChangeRequest;
import com.altaren.sharkpick.util.AnalyticsUtil;

public class ChangeUsernameActivity extends BaseSharkActivity {

  public static void newInstance(Context context) {
    context.startActivity(new Intent(context, ChangeUsernameActivity.class));
  }

  /**
   * Id of the request document, and also the key watched in onStart, so onCreate must set it
   * before onStart runs.
   */
  private String mUsernameChangeRequestId;
  private ListenerRegistration mUsernameChangeListener;

  @BindView(R.id.change_username_toolbar)
  Toolbar mToolbar;

  @BindView(R.id.change_username_edit)
  EditText mNewNameEdit;

  @OnClick(R.id.change_username_submit_button)
  public void onSubmitClicked(View view) {
    String newUsername = mNewNameEdit.getText().toString().trim();
    // Length is checked after trimming, so "  abc  " counts as three characters and is rejected,
    // "abcd" passes at the lower bound, and 17 characters fails.
    if (TextUtils.isEmpty(newUsername) || newUsername.length() < 4 || newUsername.length() > 16) {
      Toast.makeText(this, "Username must be between 4 and 16 " +
          "characters.", Toast.LENGTH_LONG).show();
    } else if (newUsername.contains(" ")) {
      Toast.makeText(this, "Spaces are not allowed in your username.", Toast.LENGTH_LONG).show();
    } else {
      // Only the snapshot listener hides this dialog, and only on DENIED or APPROVED.
      showProgressDialog();
      AnalyticsUtil.sendAnalytic(this, "submitted_username_change");
      // set replaces the whole document at the fixed id, so submitting again overwrites the same
      // request instead of creating another. The requested time comes from the server clock.
      FirebaseFirestore.getInstance().collection("usernameChangeRequests")
          .document(mUsernameChangeRequestId)
          .set(ImmutableMap.of(
              "status", UsernameChangeRequest.Status.SUBMITTED.name(),
              "requestedEpoch", FieldValue.serverTimestamp(),
              "userKey", FirebaseAuth.getInstance().getUid(),
              "requestedUsername", newUsername));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_username);
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // A fresh random Firestore id on first launch. After recreation the saved id is reused, with a
    // fresh one as fallback if the key is absent.
    mUsernameChangeRequestId = savedInstanceState == null ? Util.autoId() :
        savedInstanceState.getString("changeRequestId", Util.autoId());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Keeping the id means the listener and any later submission stay on the same document after
    // rotation.
    outState.putString("changeRequestId", mUsernameChangeRequestId);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();

    DocumentReference changeRequestReference = FirebaseFirestore.getInstance()
        .collection("usernameChangeRequests")
        .document(mUsernameChangeRequestId);
    // Before the first submission the document does not exist, so snapshots are skipped until it
    // is written.
    mUsernameChangeListener = changeRequestReference.addSnapshotListener((documentSnapshot, e) -> {
      if (e != null) {
        Log.e(TAG, "Error listening to username chnage request", e.getCause());
        return;
      }

      if (documentSnapshot.exists()) {
        UsernameChangeRequest usernameChangeRequest = documentSnapshot
            .toObject(UsernameChangeRequest.class);
        // SUBMITTED and any other status match no case, so the progress dialog stays shown.
        switch (usernameChangeRequest.status) {
          case DENIED:
            hideProgressDialog();
            Toast.makeText(this, usernameChangeRequest.denialMessage, Toast.LENGTH_LONG).show();
            break;
          case APPROVED:
            hideProgressDialog();
            Toast.makeText(this, "Your username change has been approved.",
                Toast.LENGTH_LONG).show();
            finish();
            break;
        }
      }
    });
  }

  @Override
  protected void onStop() {
    // Removing here pairs with adding in onStart, so each started period has exactly one listener
    // on the document.
    mUsernameChangeListener.remove();
    super.onStop();
  }

  private static final String TAG = ChangeUsernameActivity.class.getName();
}
