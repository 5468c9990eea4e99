/*
 * Hosts the signed-in app: onCreate builds one tab per entry of two parallel lists, adds the
 * ticker and the first section, and then swaps the section fragment in one container whenever a
 * tab is picked. The tab position doubles as an index into the section keys, and createSection
 * turns a key into a new fragment. Between onStart and onStop a Firestore listener keeps the
 * user's document in a field that child screens read through getSignedInUser. Back presses go to
 * the sportsbook section first, then to an exit confirmation.
 */
package com.altaren.sharkpick;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.fragment.AllAvailablePicksFragment;
import com.altaren.sharkpick.fragment.ConfirmExitDialogFragment;
import com.altaren.sharkpick.fragment.FeedFragment;
import com.altaren.sharkpick.fragment.FollowedAvailablePicksFragment;
import com.altaren.sharkpick.fragment.LeadersFragment;
import com.altaren.sharkpick.fragment.MyBetsFragment;
import com.altaren.sharkpick.fragment.ScoreboardFragment;
import com.altaren.sharkpick.fragment.home.CashierFragment;
import com.altaren.sharkpick.fragment.home.SharkBookHomeFragment;
import com.altaren.sharkpick.fragment.home.SharkHomeFragment;
import com.altaren.sharkpick.fragment.leagues.LeaguesFragment;
import com.altaren.sharkpick.fragment.picks.PicksFragment;
import com.altaren.sharkpick.fragment.profile.me.MyProfileFragment;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.ReferralHelper;
import com.altaren.sharkpick.util.RemoteConfigUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The signed-in home: the score ticker over a row of section tabs, one section shown at a time.
 * The "starting_fragment" extra (a section key) picks the first section.
 */
public class LoggedInActivity extends BaseSharkActivity {
    private static final String TAG = LoggedInActivity.class.getName();

    /**
     * Keys and titles are matched by index, and tab positions index both lists, so the two must
     * keep the same length and order. A key added here also needs a case in createSection.
     */
    private static final List<String> SECTION_KEYS = Arrays.asList("home", "book", "picks",
            "all_picks", "followed_picks", "leagues", "my_bets", "feed", "leaders", "my_profile", "cashier");
    private static final String[] SECTION_TITLES = {"Home", "Sportsbook", "Top Picks",
            "All Picks", "Followed Picks", "Leagues", "My Bets", "Feed", "Leaders", "My Profile", "Cashier"};

    private TabLayout mTabs;
    private int mSection;
    private ListenerRegistration mUserListener;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_in);
        RemoteConfigUtil.init();

        mTabs = findViewById(R.id.logged_in_tabs);
        // TabLayout selects the first tab added, but no listener is attached yet, so this creates
        // no fragment.
        for (String title : SECTION_TITLES) {
            mTabs.addTab(mTabs.newTab().setText(title));
        }

        if (savedInstanceState == null) {
            // indexOf gives -1 for a missing or unknown key, and max turns that into 0, the home
            // section. For example "cashier" gives 10 and "foo" gives 0.
            mSection = Math.max(0, SECTION_KEYS.indexOf(getIntent().getStringExtra("starting_fragment")));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.logged_in_scoreboard_container, new ScoreboardFragment())
                    .add(R.id.logged_in_container, createSection(mSection))
                    .commit();
        } else {
            // The fragment manager restores the shown section; only the tab needs selecting.
            mSection = savedInstanceState.getInt("section");
        }
        // The select happens before the listener below is attached, so it only moves the indicator
        // and never replaces the fragment just added or restored.
        mTabs.getTabAt(mSection).select();

        // Tells the backend once that this sign-up came from a referrer's link, so it credits them.
        ReferralHelper referralHelper = new ReferralHelper(this);
        if (referralHelper.shouldCreditReferral()) {
            // document() makes a fresh auto-id, so each credit is a new request. Guava's
            // ImmutableMap.of rejects null values, so the referrer id and the signed-in uid must
            // both be present.
            FirebaseFirestore.getInstance().collection("referralRequests").document().set(ImmutableMap.of(
                    "referrerId", referralHelper.getReferrerId(),
                    "userId", FirebaseAuth.getInstance().getUid()));
            // Cleared as soon as the write is issued rather than when it succeeds, so
            // shouldCreditReferral is false on the next onCreate, including after recreation.
            referralHelper.clearPendingReferral();
        }

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded so onSaveInstanceState saves the shown section. Each switch builds a
                // new fragment rather than reusing the previous one.
                mSection = tab.getPosition();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.logged_in_container, createSection(mSection))
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private Fragment createSection(int section) {
        // The default branch covers "cashier", the last key. An index outside the list throws from
        // get before reaching the switch.
        switch (SECTION_KEYS.get(section)) {
            case "home": return SharkHomeFragment.instantiate();
            case "book": return SharkBookHomeFragment.instantiate();
            case "picks": return PicksFragment.instantiate();
            case "all_picks": return AllAvailablePicksFragment.instantiate();
            case "followed_picks": return FollowedAvailablePicksFragment.instantiate();
            case "leagues": return LeaguesFragment.instantiate();
            case "my_bets": return MyBetsFragment.instantiate();
            case "feed": return new FeedFragment();
            case "leaders": return LeadersFragment.instantiate();
            case "my_profile": return MyProfileFragment.instantiate();
            default: return CashierFragment.instantiate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate on recreation to reselect the matching tab.
        outState.putInt("section", mSection);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps mUser current for the bet slips' balance checks.
        mUserListener = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to user node", e);
                        return;
                    }

                    // A missing document leaves mUser as it was, so getSignedInUser returns null
                    // until the first snapshot of an existing document arrives.
                    if (snapshot.exists()) {
                        mUser = snapshot.toObject(User.class);
                    }
                });
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart, so no snapshot updates mUser while the activity
        // is stopped; the last value stays readable.
        mUserListener.remove();
        super.onStop();
    }

    /**
     * The signed-in user's document as last seen. Not named getUser(): Context.getUser() (a
     * UserHandle) is visible in the framework classes this builds against, and would clash.
     */
    public User getSignedInUser() {
        return mUser;
    }

    @Override
    public void onBackPressed() {
        // An expanded bet slip collapses first; otherwise exiting is confirmed.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.logged_in_container);
        // A true result from handleBack means the sportsbook used the press. super is never
        // called, so back cannot close this activity without going through the dialog.
        if (shown instanceof SharkBookHomeFragment && ((SharkBookHomeFragment) shown).handleBack()) {
            return;
        }
        ConfirmExitDialogFragment.instantiate()
                .show(getSupportFragmentManager(), ConfirmExitDialogFragment.class.getName());
    }
}
