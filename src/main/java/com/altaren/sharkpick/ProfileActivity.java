/*
 * Shows one user's profile, chosen by the userId extra, and keeps it live through Firestore
 * snapshot listeners. onCreate binds the views and compares that id with the signed-in uid to pick
 * the own-profile or other-profile buttons. It then sets up three StatsView periods and registers
 * six listeners that write name, picture, level progress, follower and following counts, follow
 * state and the bet total into the views. Follow and unfollow write or delete a userSubscriptions
 * document keyed by the signed-in uid followed by the profile uid. onDestroy removes all six
 * registrations and stops the stats views started at the end of onCreate.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.fragment.SimpleMessageDialogFragment;
import com.altaren.sharkpick.fragment.profile.me.MyProfileFragment;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;
import com.altaren.sharkpick.view.StatsView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;

public class ProfileActivity extends BaseSharkActivity {

    @BindView(R.id.profile_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.profile_name)
    TextView mUsername;
    @BindView(R.id.profile_profile_picture)
    ImageView mProfilePicture;
    @BindView(R.id.profile_alltime_header_text)
    TextView mAllTimeText;
    @BindView(R.id.profile_followers_header_text)
    TextView mFollowersText;
    @BindView(R.id.profile_following_header_text)
    TextView mFollowingText;
    @BindView(R.id.profile_alltime_stats)
    StatsView mAllTimeStats;
    @BindView(R.id.profile_month_stats)
    StatsView mMonthlyStats;
    @BindView(R.id.profile_last_month_stats)
    StatsView mLastMonthStats;
    @BindView(R.id.profile_follow_button)
    Button mFavoriteButton;
    @BindView(R.id.profile_unfollow_button)
    Button mUnfavoriteButton;
    @BindView(R.id.profile_message_button)
    Button mMessageButton;
    @BindView(R.id.profile_regular_profile_buttons)
    View mRegularProfileButtons;
    @BindView(R.id.profile_my_profile_buttons)
    View mMyProfileButtons;
    @BindView(R.id.profile_level_label)
    TextView mLevelLabel;
    @BindView(R.id.profile_level_value)
    TextView mLevelValue;
    @BindView(R.id.profile_level_progressbar)
    ProgressBar mLevelProgressBar;

    /**
     * Latest follower and following counts, each written only by its own query listener before
     * being formatted into the matching header.
     */
    int mFollowing = 0;
    int mFollowers = 0;
    /**
     * Wager and parlay totals are kept apart because each arrives from its own listener, while the
     * Bets header shows their sum, so each callback needs the other's last stored value.
     */
    int mWagerCount = 0;
    int mParlayCount = 0;

    /**
     * Each registration is created in onCreate and removed in onDestroy, so a new listener needs
     * both a field here and a remove() call there.
     */
    private ListenerRegistration mFollowListener;
    private ListenerRegistration mFollowersListener;
    private ListenerRegistration mFollowingListener;
    private ListenerRegistration mWagersPlacedListener;
    private ListenerRegistration mParlaysPlacedListener;
    private ListenerRegistration mUserRegistration;

    /**
     * Sets the userId extra, which is the only value getProfileUserId() reads; onCreate calls
     * equals on it, so every launch must carry this extra.
     */
    public static void newInstance(Context context, String userId) {
        Intent outgoingIntent = new Intent(context, ProfileActivity.class);
        outgoingIntent.putExtra("userId", userId);
        context.startActivity(outgoingIntent);
    }

    /**
     * Read fresh from the intent on each call, including inside listener lambdas, rather than
     * cached.
     */
    private String getProfileUserId() {
        return getIntent().getStringExtra("userId");
    }

    @OnClick(R.id.profile_edit_profile)
    public void editProfile(View view) {
        // The event is logged before the editor opens.
        AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_edit_profile");
        EditProfileActivity.newInstance(view.getContext());
    }

    /**
     * The link is built from the signed-in user's uid, not getProfileUserId(). The title and description
     * use whatever name the view holds, so a tap before the user snapshot arrives shares the
     * layout's placeholder text.
     */
    @OnClick(R.id.profile_share_profile)
    public void shareProfile(View view) {
        String username = mUsername.getText().toString();
        AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_share_profile");
        Uri url = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(String.format("https://app-links.example/l/profile/%s", FirebaseAuth.getInstance().getUid())))
                .setDomainUriPrefix("https://links.sportsbook.example")
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build()
                )
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                        .build()
                )
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setImageUrl(Uri.parse("https://sportsbook.example/assets/512shark.png"))
                        .setTitle(String.format("%s on Shark Book", username))
                        .setDescription(String.format("Join %s on Shark Book, the #1 arcade sportsbook app!", username))
                        .build()
                )
                .buildDynamicLink()
                .getUri();

        // Casts the clicked view's context to Activity, so the share button must live in an
        // activity context; the chooser shares only the link text.
        ShareCompat.IntentBuilder.from((Activity) view.getContext())
                .setType("text/plain")
                .setChooserTitle("Share Profile")
                .setText(url.toString())
                .startChooser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getUid() is null when nobody is signed in, and that case takes the else branch and shows
        // the follow and message buttons.
        if (getProfileUserId().equals(FirebaseAuth.getInstance().getUid())) {
            mRegularProfileButtons.setVisibility(View.GONE);
            mMyProfileButtons.setVisibility(View.VISIBLE);
        }
        else {
            mRegularProfileButtons.setVisibility(View.VISIBLE);
            mMyProfileButtons.setVisibility(View.GONE);
        }

        // Zero placeholders shown until the counting listeners deliver their first results.
        mFollowersText.setText(Html.fromHtml("<b>0</b><br/>Followers"));
        mFollowingText.setText(Html.fromHtml("<b>0</b><br/>Following"));
        mAllTimeText.setText(Html.fromHtml("<b>0</b><br/>Bets"));

        // Both headers open the same list screen for the viewed user, differing only in the Type
        // passed.
        mFollowersText.setOnClickListener(l -> UserSubscriptionsActivity.newInstance(this, getProfileUserId(), UserSubscriptionsActivity.Type.FOLLOWERS));
        mFollowingText.setOnClickListener(l -> UserSubscriptionsActivity.newInstance(this, getProfileUserId(), UserSubscriptionsActivity.Type.FOLLOWING));

        mAllTimeStats.setup("ALLTIME", getProfileUserId(), "Lifetime Stats");
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar now = Calendar.getInstance();
        // Stats period key: year followed by the zero-based month
        String monthValue = String.format("%s%s", now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        mMonthlyStats.setup(monthValue, getProfileUserId(), sdf.format(now.getTime()) + " Stats");


        // Rolling back also adjusts the year: from January (month 0) this gives December (month
        // 11) of the previous year, so the key ends in 11 with the year one lower. The Calendar is
        // mutated here, so the monthly setup must come first.
        now.add(Calendar.MONTH, -1);
        String lastMonthValue = String.format("%s%s", now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        mLastMonthStats.setup(lastMonthValue, getProfileUserId(), sdf.format(now.getTime()) + " Stats");

        String myUid = FirebaseAuth.getInstance().getUid();
        // The document id is the signed-in uid followed by the profile uid, the same id unfollow
        // deletes and the follow listener watches. set() overwrites that one document, so repeated
        // taps never add a second follower entry. The toast appears without waiting for the write
        // to finish.
        mFavoriteButton.setOnClickListener(l -> {
            FirebaseFirestore.getInstance()
                    .collection("userSubscriptions")
                    .document(myUid + getProfileUserId())
                    .set(ImmutableMap.of("subscribedAt", FieldValue.serverTimestamp(),
                            "subscriberId", myUid,
                            "subscribedToId", getProfileUserId()));
            AnalyticsUtil.sendAnalytic(l.getContext(), "profile_click_subscribe");
            Toast.makeText(this, "Now following user", Toast.LENGTH_SHORT).show();
        });

        mMessageButton.setOnClickListener(l -> {
            AnalyticsUtil.sendAnalytic(l.getContext(), "profile_click_message");
            // The button only shows an informational dialog; no message is sent.
            SimpleMessageDialogFragment dialogFragment = SimpleMessageDialogFragment.instantiate("Coming Soon", "Our messaging feature is currently under development. Check back soon!");
            dialogFragment.show(getSupportFragmentManager(), SimpleMessageDialogFragment.class.getName());
        });

        // Deletes the same concatenated-id document, after which the follow listener switches the
        // buttons back to follow.
        mUnfavoriteButton.setOnClickListener(l -> {
            AnalyticsUtil.sendAnalytic(l.getContext(), "profile_click_unsubscribe");
            FirebaseFirestore.getInstance()
                    .collection("userSubscriptions")
                    .document(myUid + getProfileUserId())
                    .delete();
        });

        // The Bets header opens the completed bets screen for the viewed user, not the signed-in
        // one.
        mAllTimeText.setOnClickListener(l -> {
            startActivity(
                    new Intent(this, CompletedBetsActivity.class)
                            .putExtra("userId", getProfileUserId()));
        });

        // Refreshes the header each time the user document changes; a missing document leaves the
        // views as they are.
        mUserRegistration = FirebaseFirestore.getInstance()
                .collection("users")
                .document(getProfileUserId())
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(ProfileActivity.class.getName(), "Unable to load the user", e);
                        return;
                    }
                    if (snapshot.exists()) {
                        User user = snapshot.toObject(User.class);
                        mUsername.setText(user.displayName);
                        // The picture is fetched by user id rather than from a field of the
                        // document, with a placeholder drawable shown until it loads.
                        Picasso.get()
                                .load(String.format("https://functions.sportsbook.example/profilePictureUrl?userId=%s",
                                        getProfileUserId()))
                                .fit()
                                .placeholder(R.drawable.shark_headless)
                                .into(mProfilePicture);
                        // A missing level defaults to 1 and missing XP to 0; both are stored as
                        // doubles and truncated by intValue().
                        int currentLevel = Optional.ofNullable(user.currentLevel)
                                .orElse(1.0)
                                .intValue();
                        int xpEarned = Optional.ofNullable(user.xpEarned)
                                .orElse(0.0)
                                .intValue();
                        mLevelLabel.setText(String.format(Locale.ENGLISH, "Level %d", currentLevel));
                        int totalXpForNextLevel = OddsUtil.totalXpNeededForLevel(currentLevel + 1);
                        int totalXpForCurrentLevel = OddsUtil.totalXpNeededForLevel(currentLevel);
                        // Progress is measured within the current level only. For example, if
                        // level 3 needs 300 total XP, level 4 needs 600 and xpEarned is 450, then
                        // xpIntoLevel is 150, xpForLevel is 300, the label reads "150 / 300" and
                        // the bar gets 50.
                        int xpIntoLevel = xpEarned - totalXpForCurrentLevel;
                        int xpForLevel = totalXpForNextLevel - totalXpForCurrentLevel;
                        NumberFormat xpFormat = NumberFormat.getInstance(Locale.ENGLISH);
                        mLevelValue.setText(String.format(Locale.ENGLISH, "%s / %s", xpFormat.format(xpIntoLevel), xpFormat.format(xpForLevel)));
                        // The ratio is computed in double before scaling, since integer division
                        // would give 0 for any partial level; ProgressBar clamps values outside
                        // its range.
                        mLevelProgressBar.setProgress((int)(((double)xpIntoLevel / (double)xpForLevel) * 100));
                    }
                });
        // Must match the id built in the follow and unfollow handlers, or the buttons would not
        // reflect those writes.
        String favId = String.format("%s%s", myUid, getProfileUserId());
        mFollowListener = FirebaseFirestore.getInstance()
                .collection("userSubscriptions")
                .document(favId)
                .addSnapshotListener((snapshot, e) -> {
                    // The own-profile check is repeated on every snapshot. On the user's own
                    // profile, message and follow are disabled and unfollow is hidden. Otherwise
                    // the document's existence chooses between follow and unfollow, and a null
                    // snapshot, as delivered with an error, counts as not following.
                    if (!FirebaseAuth.getInstance().getUid().equals(getProfileUserId())) {
                        mMessageButton.setEnabled(true);
                        mFavoriteButton.setEnabled(true);
                        mMessageButton.setVisibility(View.VISIBLE);
                        if (snapshot == null || !snapshot.exists()) {
                            mUnfavoriteButton.setVisibility(View.GONE);
                            mFavoriteButton.setVisibility(View.VISIBLE);
                        } else if (snapshot.exists()) {
                            mFavoriteButton.setVisibility(View.GONE);
                            mUnfavoriteButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mMessageButton.setEnabled(false);
                        mFavoriteButton.setEnabled(false);
                        mUnfavoriteButton.setVisibility(View.GONE);
                    }

                });

        // Uses default-locale grouping, unlike the English-locale XP format, so 1234 shows as
        // 1,234 in a US locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        mFollowersListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
                .whereEqualTo("subscribedToId", getProfileUserId())
                .addSnapshotListener((result, e) -> {
                    if (e != null) {
                        Log.e(MyProfileFragment.class.getName(), "Unable to list followers", e);
                        return;
                    }

                    // Counts every subscription document whose subscribedToId matches, using the
                    // number of documents the query returned.
                    mFollowers = result.size();
                    mFollowersText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Followers", numberFormat.format(mFollowers))));
                });
        mFollowingListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
                .whereEqualTo("subscriberId", getProfileUserId())
                .addSnapshotListener((result, e) -> {
                    if (e != null) {
                        Log.e(MyProfileFragment.class.getName(), "Unable to list following", e);
                        return;
                    }

                    mFollowing = result.size();
                    mFollowingText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Following", numberFormat.format(mFollowing))));
                });
        // Stats documents are keyed as userId, then a metric, then a period. A missing document or
        // field counts as 0, and the stored double is truncated.
        mWagersPlacedListener = FirebaseFirestore.getInstance().collection("userStats")
                .document(getProfileUserId() + ".WAGERS_APPROVED.ALLTIME").addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(ProfileActivity.class.getName(), "Unable to count bets", e);
                        return;
                    }
                    if (snapshot.exists() && snapshot.contains("valueAsDouble")) {
                        mWagerCount = snapshot.getDouble("valueAsDouble").intValue();
                    }
                    else {
                        mWagerCount = 0;
                    }
                    // Adds whatever the parlay listener last stored, so the first snapshot may
                    // show a partial total until the other listener reports.
                    mAllTimeText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Bets", numberFormat.format(mWagerCount + mParlayCount))));
                });
        mParlaysPlacedListener = FirebaseFirestore.getInstance().collection("userStats")
                .document(getProfileUserId() + ".PARLAYS_APPROVED.ALLTIME").addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(ProfileActivity.class.getName(), "Unable to count parlays", e);
                        return;
                    }
                    if (snapshot.exists() && snapshot.contains("valueAsDouble")) {
                        mParlayCount = snapshot.getDouble("valueAsDouble").intValue();
                    }
                    else {
                        mParlayCount = 0;
                    }
                    // Mirrors the wager callback, so whichever listener fires last produces the
                    // displayed sum.
                    mAllTimeText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Bets", numberFormat.format(mWagerCount + mParlayCount))));
                });

        // Started only after every setup call has given each view its period key and user.
        mAllTimeStats.start();
        mMonthlyStats.start();
        mLastMonthStats.start();
    }

    @Override
    protected void onDestroy() {
        // Removing each registration stops callbacks from writing into views of a destroyed
        // activity; each stats view started in onCreate is stopped here too.
        mFollowersListener.remove();
        mFollowingListener.remove();
        mWagersPlacedListener.remove();
        mParlaysPlacedListener.remove();
        mUserRegistration.remove();
        mAllTimeStats.stop();
        mMonthlyStats.stop();
        mLastMonthStats.stop();
        mFollowListener.remove();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes this activity instead of navigating to
        // a parent.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
