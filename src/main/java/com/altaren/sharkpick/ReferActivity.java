/*
 * Shows the signed-in user's referral link and lets them share or copy it. onCreate listens to the
 * user's document in users. When that document has no referralLink, the listener builds a short
 * Firebase Dynamic Link to a refer path carrying the user's document ID, and writes it back with
 * update. That write fires the listener again, now with a link, so the text field is filled and
 * both the share button and the field itself are wired up. The listener lives from onCreate until
 * onDestroy removes it.
 */
package com.altaren.sharkpick;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnalyticsUtil;

public class ReferActivity extends BaseSharkActivity {

    @BindView(R.id.refer_share_link_button) Button  mShareLinkButton;
    @BindView(R.id.refer_share_my_link_text) EditText  mMyLinkText;

    private ListenerRegistration mUserListener;
    /**
     * Obtained in onCreate and used only by the copy handler set inside the snapshot listener.
     */
    ClipboardManager mClipboardManager;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ReferActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        ButterKnife.bind(this);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                R.color.colorPrimary)));

        // Clipboard
        mClipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses the auth uid as the document ID, so the screen expects a signed-in user.
        DocumentReference currentUser = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid());

        // Listen to the current user for their referral link
        mUserListener = currentUser.addSnapshotListener((DocumentSnapshot snapshot, FirebaseFirestoreException ex) -> {
            // On a listen error the screen only logs and keeps whatever it showed; a document that
            // does not exist is also ignored below.
            if (ex != null) {
                Log.e(ReferActivity.class.getName(), "Unable to listen to user", ex);
                return;
            }
            if (snapshot.exists()) {
                User user = snapshot.toObject(User.class);
                // Both null and empty links take the create path.
                if (TextUtils.isEmpty(user.referralLink)) {
                    // Not yet established so need to hydrate
                    FirebaseDynamicLinks.getInstance().createDynamicLink()
                            .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("Free 25,000 Chips")
                                    .setDescription("Join me on Shark Book - the arcade sportsbook - " +
                                            "and get 25,000 chips for using my link.")
                                    .setImageUrl(Uri.parse("https://picks.example/assets/512icon.png"))
                                    .build())
                            .setLink(Uri.parse(String.format("https://app-links.example/l/refer/%s", snapshot.getId())))
                            .setDomainUriPrefix("https://links.example")
                            .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                    .build())
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                            .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                            .addOnSuccessListener(this, shortDynamicLink -> {
                                // The success listener is scoped to this activity. Updating only
                                // referralLink leaves the user's other fields alone, and the
                                // snapshot this triggers takes the else branch.
                                currentUser.update("referralLink", shortDynamicLink.getShortLink().toString());
                            });
                } else {
                    // This branch runs on every snapshot that has a link, replacing both click
                    // listeners each time so they use the latest user.
                    mMyLinkText.setText(user.referralLink);
                    mShareLinkButton.setOnClickListener((view) -> {
                        AnalyticsUtil.sendAnalytic(view.getContext(), "referral_link_share_clicked");

                        // Use the intent
                        ShareCompat.IntentBuilder.from(this)
                                .setType("text/plain")
                                .setChooserTitle("Share Referral Link")
                                .setText(user.referralLink)
                                .startChooser();
                    });
                    mMyLinkText.setOnClickListener((view) -> {
                        // Tapping the text field, not a separate button, copies the link, stored
                        // as a raw URI clip rather than plain text.
                        mClipboardManager.setPrimaryClip(ClipData.newRawUri("Shark Book Referral Link", Uri.parse(user.referralLink)));
                        Toast.makeText(this, "Referral link copied to clipboard", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Registered in onCreate, so it is removed here; afterwards no snapshot callbacks reach
        // this destroyed activity's views.
        mUserListener.remove();
        super.onDestroy();
    }
}
