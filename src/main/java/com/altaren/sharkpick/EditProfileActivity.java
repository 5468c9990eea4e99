/*
 * Shows the signed-in user's profile picture and display name and opens the screens that change
 * them. The change-picture button opens ChangePictureActivity, and the name field's end icon opens
 * ChangeUsernameActivity; each logs an analytics event first. onStart attaches a live listener on
 * the user's document in "users", keyed by the auth uid, and it re-renders on every snapshot.
 * onStop removes that listener.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.squareup.picasso.Picasso;

public class EditProfileActivity extends BaseSharkActivity {
    private static final String TAG = EditProfileActivity.class.getName();
    @BindView(R.id.edit_profile_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_profile_picture)
    ImageView mPicture;
    @BindView(R.id.edit_profile_username_textinput)
    TextInputLayout mNameWrapper;
    @BindView(R.id.edit_profile_name)
    EditText mName;
    @BindView(R.id.edit_profile_change_picture_button)
    Button mChangePicButton;

    private ListenerRegistration mUserListener;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mChangePicButton.setOnClickListener(view -> {
            AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_change_profile_picture");
            ChangePictureActivity.newInstance(this);
        });

        // The end icon of the name field, not the field itself, leads to username changes; this
        // screen only shows the name.
        mNameWrapper.setEndIconOnClickListener(view -> {
            AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_change_username");
            ChangeUsernameActivity.newInstance(this);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The uid is read at start time. A null snapshot after an error, or a document that does
        // not exist, renders nothing, so the previous content stays on screen.
        mUserListener = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((snapshot, error) -> {
                    if (snapshot != null && snapshot.exists()) {
                        User user = snapshot.toObject(User.class);
                        renderScreen(user);
                    }
                });
    }

    private void renderScreen(User user) {
        // A null or empty URL shows the headless shark drawable; otherwise the image is loaded
        // scaled to fit the view, with the same drawable shown while it loads.
        if (TextUtils.isEmpty(user.imageUrl)) {
            mPicture.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shark_headless));
        } else {
            Picasso.get()
                    .load(user.imageUrl)
                    .fit()
                    .placeholder(R.drawable.shark_headless)
                    .into(mPicture);
        }

        mName.setText(user.displayName);
    }

    @Override
    protected void onStop() {
        // Removes the listener added in onStart, so screens that return here (for example after a
        // picture change) get a fresh listener on the next start.
        mUserListener.remove();
        super.onStop();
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
}
