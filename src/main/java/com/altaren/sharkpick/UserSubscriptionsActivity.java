/*
 * Shows a user's followers and following lists as two pager tabs and titles the toolbar with that
 * user's display name. The user id and starting tab come from intent extras that newInstance sets.
 * A Firestore snapshot listener on the user document keeps the title current; it is opened in
 * onCreate and removed in onDestroy.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.fragment.UserSubscriptionsFragment;

public class UserSubscriptionsActivity extends ToolbarPagerActivity {
    private static final String TAG = UserSubscriptionsActivity.class.getName();

    /**
     * Kept so onDestroy can stop the live updates on the user document.
     */
    private ListenerRegistration mUserListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is non-null here because the parent's onCreate installed the toolbar
        // as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mUserListener = FirebaseFirestore.getInstance().collection("users")
                .document(getProfileUserId())
                .addSnapshotListener((snapshot, exception) -> {
                    // Errors arrive with a null snapshot, and a missing document leaves exists
                    // false; in either case the title stays unchanged.
                    if (snapshot != null && snapshot.exists()) {
                        String displayName = snapshot.getString("displayName");
                        mToolbar.setTitle(displayName);
                    }
                });

        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is followers and position 1 is following, which matches getPageTitle
                // and the starting-tab switch below.
                switch(position) {
                    case 0:
                        return UserSubscriptionsFragment.instantiate(Type.FOLLOWERS, getProfileUserId());
                    case 1:
                        return UserSubscriptionsFragment.instantiate(Type.FOLLOWING, getProfileUserId());
                    default:
                        throw new IllegalStateException("Unimplemented fragment position");
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch(position) {
                    case 0: return "Followers";
                    case 1: return "Following";
                    default: throw new IllegalStateException("Unimplemented fragment position");
                }
            }
        });

        // Callers must supply the "starting" extra, as newInstance does, because switching on a
        // null enum value throws.
        switch(getStartingFragment()) {
            case FOLLOWING:
                // This runs only on first creation, because after recreation the pager restores
                // the page the user had selected, and jumping to 1 again would override it.
                if (savedInstanceState == null) {
                    mPager.setCurrentItem(1);
                }
                break;
            case FOLLOWERS:
            default:
                // no need to do anything
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns to whatever opened it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String getProfileUserId() {
        return getIntent().getStringExtra("userId");
    }

    private Type getStartingFragment() {
        return (Type) getIntent().getSerializableExtra("starting");
    }

    @Override
    protected void onDestroy() {
        mUserListener.remove();
        super.onDestroy();
    }

    /**
     * Starts the screen for userKey, with type choosing the initial tab; for example, FOLLOWING
     * opens on the second tab.
     */
    public static void newInstance(Context context, String userKey, Type type) {
        context.startActivity(new Intent(context, UserSubscriptionsActivity.class)
                .putExtra("userId", userKey)
                .putExtra("starting", type));
    }

    /**
     * Passed through the intent as the "starting" extra, which works because enums are
     * Serializable.
     */
    public enum Type {
        FOLLOWERS, FOLLOWING;
    }
}
