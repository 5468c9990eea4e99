/*
 * Drives the profile screens end to end under Robolectric: each test writes documents with
 * Host.set, opens a screen with the intent the app itself builds, lets queued work run with
 * settle, and then checks views, started intents, toasts and the documents written back. A screen
 * opens in two steps. The app's newInstance method starts an intent from a bare caller activity,
 * then started pops that intent from the application and Robolectric builds the named activity
 * from it. Documents are read back through data and read, which fetch from Firestore and settle
 * before returning. Row checks see only rows a RecyclerView has laid out as children, so each row
 * a test checks must fit the configured screen.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DeniedReads;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.fragment.UserSubscriptionsFragment;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.GridDividerItemDecoration;
import com.altaren.sharkpick.util.ReferralHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.altaren.sharkpick.SocialJobsTest.data;
import static com.altaren.sharkpick.SocialJobsTest.docs;
import static com.altaren.sharkpick.SocialJobsTest.map;
import static com.altaren.sharkpick.SocialJobsTest.next;
import static com.altaren.sharkpick.SocialJobsTest.openSection;
import static com.altaren.sharkpick.SocialJobsTest.settle;
import static com.altaren.sharkpick.SocialJobsTest.text;
import static com.altaren.sharkpick.SocialJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-37: profiles, follows, follower lists, "message", my profile, sharing, editing, referring. */
@Config(qualifiers = "w1000dp-h1600dp")
public class ProfileJobsTest extends AppTest {

    @Test
    public void aProfileShowsNameLevelCountsBetsAndStatsAndItsHeadersOpenTheirScreens() {
        Host.signIn();
        // With 45000 xp at level 3, the screen must show 5,000 of 50,000, which is the 10 percent
        // the progress bar is expected to hold.
        Host.set("users/u-rival", map("displayName", "Rival", "currentLevel", 3.0, "xpEarned", 45000.0));
        // The seeds fix every header below. u-a and u-b follow u-rival and u-rival follows u-c,
        // giving 2 Followers and 1 Following. 7 approved wagers plus 3 approved parlays give 10
        // Bets, and 5 won against 2 lost give the 5-2 record.
        follows("u-a", "u-rival", 1);
        follows("u-b", "u-rival", 2);
        follows("u-rival", "u-c", 3);
        stat("u-rival.WAGERS_APPROVED.ALLTIME", 7);
        stat("u-rival.PARLAYS_APPROVED.ALLTIME", 3);
        stat("u-rival.WAGERS_WON.ALLTIME", 5);
        stat("u-rival.WAGERS_LOST.ALLTIME", 2);
        Activity profile = profile("u-rival");

        assertEquals("Rival", shown(profile, R.id.profile_name));
        assertEquals("Level 3", shown(profile, R.id.profile_level_label));
        assertEquals("5,000 / 50,000", shown(profile, R.id.profile_level_value));
        assertEquals(10, ((ProgressBar) profile.findViewById(R.id.profile_level_progressbar)).getProgress());
        assertEquals("2\nFollowers", shown(profile, R.id.profile_followers_header_text));
        assertEquals("1\nFollowing", shown(profile, R.id.profile_following_header_text));
        assertEquals("10\nBets", shown(profile, R.id.profile_alltime_header_text));
        assertEquals("5-2", text(profile.findViewById(R.id.profile_alltime_stats), R.id.stats_card_straight_record));

        // Both header taps must carry the profile's own id. The following header also selects the
        // FOLLOWING tab of the list screen.
        profile.findViewById(R.id.profile_following_header_text).performClick();
        Intent list = next(profile, UserSubscriptionsActivity.class);
        assertEquals("u-rival", list.getStringExtra("userId"));
        assertEquals(UserSubscriptionsActivity.Type.FOLLOWING, list.getSerializableExtra("starting"));
        profile.findViewById(R.id.profile_alltime_header_text).performClick();
        assertEquals("u-rival", next(profile, CompletedBetsActivity.class).getStringExtra("userId"));
    }

    @Test
    public void aProfileWhoseUserAndStatsReadsAreRefusedStillShowsItsFollowers() {
        Host.signIn();
        // The follower count is read from userSubscriptions, so it must still appear while the
        // users and userStats reads are refused.
        follows("u-a", "u-rival", 1);
        DeniedReads.deny("users");
        DeniedReads.deny("userStats");
        Activity profile = profile("u-rival");

        assertEquals("1\nFollowers", shown(profile, R.id.profile_followers_header_text));
    }

    @Test
    public void followingFromAProfileABetAndAParlayWritesTheSubscriptionAndUnfollowingDeletesIt() throws Exception {
        String uid = Host.signIn();
        Host.set("users/u-rival", map("displayName", "Rival"));
        Activity profile = profile("u-rival");

        profile.findViewById(R.id.profile_follow_button).performClick();
        settle();
        // A subscription id joins the follower id and the followed id with nothing between them,
        // so each pair maps to one document. The follow writes the subscriber, the target and a
        // non-null time.
        Map<String, Object> subscription = data("userSubscriptions/" + uid + "u-rival");
        assertEquals(uid, subscription.get("subscriberId"));
        assertEquals("u-rival", subscription.get("subscribedToId"));
        assertTrue(subscription.get("subscribedAt") != null);
        assertEquals("1\nFollowers", shown(profile, R.id.profile_followers_header_text));
        // Once the user is followed only the unfollow button is offered, and unfollowing deletes
        // the document and brings the follow button back.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_follow_button).getVisibility());
        profile.findViewById(R.id.profile_unfollow_button).performClick();
        settle();
        assertNull(data("userSubscriptions/" + uid + "u-rival"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_follow_button).getVisibility());

        // A straight bet and a two-leg parlay by the same user give the single wager and single
        // parlay screens something to follow from. Each is read back and converted to its model
        // class before being passed to newInstance.
        Host.set("placedWagers/w1", openBet("u-rival", "Rival"));
        Host.set("placedParlays/p1", map("userKey", "u-rival", "userDisplayName", "Rival", "amountRisked", "100", "odds", "264",
                "status", "APPROVED", "result", "PENDING", "submittedEpoch", new Date(),
                "parlayLegs", map("a", openBet("u-rival", "Rival"), "b", openBet("u-rival", "Rival"))));
        settle();
        SingleWagerActivity.newInstance(caller(), "w1", read("placedWagers/w1").toObject(PlacedWager.class));
        SingleParlayActivity.newInstance(caller(), "p1", read("placedParlays/p1").toObject(PlacedParlay.class));
        // started takes the most recent start first, so the parlay screen, started second, comes
        // off before the wager screen. Both layouts use the single_wager follow and unfollow ids,
        // so one loop body checks both.
        for (Intent bet : Arrays.asList(started(SingleParlayActivity.class), started(SingleWagerActivity.class))) {
            // Class.forName turns the intent's component name back into an activity class, so each
            // screen is built from its own intent.
            Activity screen = Robolectric.buildActivity(Class.forName(bet.getComponent().getClassName()).asSubclass(Activity.class), bet)
                    .setup().get();
            settle();
            screen.findViewById(R.id.single_wager_follow_button).performClick();
            settle();
            assertEquals("u-rival", data("userSubscriptions/" + uid + "u-rival").get("subscribedToId"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.single_wager_unfollow_button).getVisibility());
            screen.findViewById(R.id.single_wager_unfollow_button).performClick();
            settle();
            assertNull(data("userSubscriptions/" + uid + "u-rival"));
        }
    }

    @Test
    public void followerListsShowNewestFirstOfferFollowOnlyForOthersAndOpenTheirProfiles() {
        String uid = Host.signIn();
        Host.set("users/u-rival", map("displayName", "Rival"));
        // Followers get times of 1, 2 and 3 seconds. named adds the display names the rows show,
        // and the doc ids repeat the subscriber-plus-target rule, e.g. u-a and u-rival give
        // u-au-rival.
        Host.set("userSubscriptions/u-au-rival", named(follows("u-a", "u-rival", 1), "Al", "Rival"));
        Host.set("userSubscriptions/" + uid + "u-rival", named(follows(uid, "u-rival", 2), "Me", "Rival"));
        Host.set("userSubscriptions/u-bu-rival", named(follows("u-b", "u-rival", 3), "Bea", "Rival"));
        UserSubscriptionsActivity.newInstance(caller(), "u-rival", UserSubscriptionsActivity.Type.FOLLOWERS);
        FragmentActivity lists = Robolectric.buildActivity(UserSubscriptionsActivity.class, started(UserSubscriptionsActivity.class))
                .setup().get();
        settle();

        assertEquals(0, ((ViewPager) lists.findViewById(R.id.toolbar_pager_pager)).getCurrentItem());
        RecyclerView followers = page(lists, UserSubscriptionsActivity.Type.FOLLOWERS).findViewById(R.id.user_subscriptions_recycler);
        // Newest first means Bea at 3, then Me at 2, then Al at 1.
        assertEquals(Arrays.asList("Bea", "Me", "Al"), texts(followers, R.id.user_subscription_item_username));
        // Row 1 is the signed-in user, who gets no follow button for their own entry.
        assertEquals(View.GONE, followers.getChildAt(1).findViewById(R.id.user_subscription_item_follow_button).getVisibility());
        // u-rival follows nobody in this test, so the FOLLOWING page shows its empty text.
        assertEquals("This user isn't following anyone.", text(page(lists, UserSubscriptionsActivity.Type.FOLLOWING),
                R.id.user_subscriptions_empty_text));
        // Following Bea from row 0 must write the uid-plus-u-b subscription and then hide that
        // row's button.
        followers.getChildAt(0).findViewById(R.id.user_subscription_item_follow_button).performClick();
        settle();
        assertEquals("u-b", data("userSubscriptions/" + uid + "u-b").get("subscribedToId"));
        assertEquals(View.GONE, followers.getChildAt(0).findViewById(R.id.user_subscription_item_follow_button).getVisibility());
        // Tapping anywhere on row 2, Al, opens u-a's profile.
        followers.getChildAt(2).findViewById(R.id.user_subscription_item_container).performClick();
        assertEquals("u-a", next(lists, ProfileActivity.class).getStringExtra("userId"));

        UserSubscriptionsActivity.newInstance(caller(), "u-rival", UserSubscriptionsActivity.Type.FOLLOWING);
        lists = Robolectric.buildActivity(UserSubscriptionsActivity.class, started(UserSubscriptionsActivity.class)).setup().get();
        // Starting on FOLLOWING selects pager index 1, while FOLLOWERS opened on index 0.
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.toolbar_pager_pager)).getCurrentItem());

        // Where the rules refuse reads of the subscriptions, the lists open empty.
        DeniedReads.deny("userSubscriptions");
        UserSubscriptionsActivity.newInstance(caller(), "u-rival", UserSubscriptionsActivity.Type.FOLLOWERS);
        lists = Robolectric.buildActivity(UserSubscriptionsActivity.class, started(UserSubscriptionsActivity.class)).setup().get();
        settle();
        followers = page(lists, UserSubscriptionsActivity.Type.FOLLOWERS).findViewById(R.id.user_subscriptions_recycler);
        // getItemCount counts the adapter's data rather than laid-out rows, so zero means no
        // subscription was loaded at all.
        assertEquals(0, followers.getAdapter().getItemCount());
    }

    @Test
    public void messageShowsTheComingSoonDialog() {
        Host.signIn();
        Activity profile = profile("u-rival");
        profile.findViewById(R.id.profile_message_button).performClick();
        settle();
        // The latest dialog Robolectric recorded must be the app's AlertDialog, with its body in
        // the platform message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Our messaging feature is currently under development. Check back soon!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void myProfileShowsNameCountsStatsAndOpenBetsAndItsButtonsOpenEditAndShare() {
        String uid = Host.signIn();
        Host.set("users/" + uid, map("displayName", "SharkFan"));
        follows("u-rival", uid, 1);
        // With no parlay or loss stats the header counts only the 4 wagers and the record reads
        // 3-0. u-rival follows this user and this user follows nobody, giving 1 and 0.
        stat(uid + ".WAGERS_APPROVED.ALLTIME", 4);
        stat(uid + ".WAGERS_WON.ALLTIME", 3);
        Host.set("placedWagers/w1", openBet(uid, "SharkFan"));
        // The starting_fragment extra opens the signed-in home straight on the my-profile section,
        // where openSection would pick a tab by its title.
        Activity home = Robolectric.buildActivity(LoggedInActivity.class,
                new Intent(app(), LoggedInActivity.class).putExtra("starting_fragment", "my_profile")).setup().get();
        settle();

        assertEquals("SharkFan", shown(home, R.id.my_profile_name));
        assertEquals("1\nFollowers", shown(home, R.id.my_profile_followers_header_text));
        assertEquals("0\nFollowing", shown(home, R.id.my_profile_following_header_text));
        assertEquals("4\nBets", shown(home, R.id.my_profile_alltime_header_text));
        assertEquals("3-0", text(home.findViewById(R.id.my_profile_alltime_stats), R.id.stats_card_straight_record));
        // The one approved, unsettled bet must make the pending card visible with a single row.
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_profile_pending_bets_card).getVisibility());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.my_profile_recycler)).getChildCount());

        home.findViewById(R.id.my_profile_edit_profile).performClick();
        next(home, EditProfileActivity.class);
        home.findViewById(R.id.my_profile_share_profile).performClick();
        // Share goes through a system chooser, so only the chooser action is checked here. The
        // link inside it is checked in the next test.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void theProfileLinkSharedFromMyProfileAndFromTheProfileOpensThatProfile() {
        String uid = Host.signIn();
        Host.set("users/" + uid, map("displayName", "SharkFan"));
        Activity home = openSection("My Profile");
        home.findViewById(R.id.my_profile_share_profile).performClick();
        // Opening one's own profile must show the my-profile buttons, which hold a second share
        // button.
        Activity profile = profile(uid);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_my_profile_buttons).getVisibility());
        profile.findViewById(R.id.profile_share_profile).performClick();

        // Each chooser wraps the share intent, and that intent's text is the link. Opening the
        // link in DynamicLinkActivity must start this user's profile and the home screen, and each
        // next call consumes one of them.
        for (Intent chooser : Arrays.asList(shadowOf(home).getNextStartedActivity(), shadowOf(profile).getNextStartedActivity())) {
            String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            Activity opener = Robolectric.buildActivity(DynamicLinkActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            settle();
            assertEquals(uid, next(opener, ProfileActivity.class).getStringExtra("userId"));
            next(opener, LoggedInActivity.class);
        }
    }

    @Test
    public void changingThePictureListsTheAvatarsInADividedGridAndSavesTheOneTapped() {
        String uid = Host.signIn();
        Host.set("users/" + uid, map("displayName", "SharkFan"));
        // Two avatar documents give two grid cells.
        Host.set("avatars/a1", map("url", "https://avatars.example/a1.png"));
        Host.set("avatars/a2", map("url", "https://avatars.example/a2.png"));
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app(), EditProfileActivity.class)).setup().get();
        settle();
        assertEquals("SharkFan", shown(edit, R.id.edit_profile_name));

        edit.findViewById(R.id.edit_profile_change_picture_button).performClick();
        Activity pictures = Robolectric.buildActivity(ChangePictureActivity.class, next(edit, ChangePictureActivity.class)).setup().get();
        settle();
        RecyclerView grid = pictures.findViewById(R.id.change_picture_choose_image_recycler);
        // The divider decoration must be the first decoration on the grid.
        assertTrue(grid.getItemDecorationAt(0) instanceof GridDividerItemDecoration);
        assertEquals(2, grid.getChildCount());
        // Tapping the second cell must save that avatar's url as imageUrl on the user and close
        // the picker.
        grid.getChildAt(1).findViewById(R.id.avatar_root).performClick();
        settle();
        assertEquals("https://avatars.example/a2.png", data("users/" + uid).get("imageUrl"));
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void changingTheUsernameChecksItThenWaitsForTheServersAnswer() {
        String uid = Host.signIn();
        Host.set("users/" + uid, map("displayName", "SharkFan"));
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app(), EditProfileActivity.class)).setup().get();
        // The end icon of the username field opens the change-username screen.
        edit.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Activity change = Robolectric.buildActivity(ChangeUsernameActivity.class, next(edit, ChangeUsernameActivity.class)).setup().get();
        TextView name = change.findViewById(R.id.change_username_edit);
        View submit = change.findViewById(R.id.change_username_submit_button);

        String length = "Username must be between 4 and 16 characters.";
        // Each refused name must raise its own toast. " abc " is five characters with its spaces,
        // which is within 4 to 16, yet it must get the length message, so its outer spaces do not
        // count toward the length. SeventeenLetters1 has 17 characters. Big Shark fits the length
        // but holds an inner space.
        String[][] refused = {{" abc ", length}, {"SeventeenLetters1", length}, {"Big Shark", "Spaces are not allowed in your username."}};
        for (String[] bad : refused) {
            name.setText(bad[0]);
            submit.performClick();
            settle();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        // No refused name may reach usernameChangeRequests.
        assertEquals(0, docs(FirebaseFirestore.getInstance().collection("usernameChangeRequests")).size());
        name.setText("BigShark");
        submit.performClick();
        settle();
        List<DocumentSnapshot> requests = docs(FirebaseFirestore.getInstance().collection("usernameChangeRequests"));
        assertEquals(1, requests.size());
        // requestedEpoch is dropped so the comparison covers only the fields whose values the test
        // can predict.
        assertEquals(map("status", "SUBMITTED", "userKey", uid, "requestedUsername", "BigShark"), without(requests.get(0).getData(), "requestedEpoch"));

        String request = "usernameChangeRequests/" + requests.get(0).getId();
        // Rewriting the request as DENIED with a message must reach the open screen as a toast,
        // with no tap needed.
        Host.set(request, map("status", "DENIED", "userKey", uid, "requestedUsername", "BigShark", "denialMessage", "That name is taken."));
        settle();
        assertEquals("That name is taken.", ShadowToast.getTextOfLatestToast());
        // A second submit must reuse the same request document and set it back to SUBMITTED.
        name.setText("BiggerShark");
        submit.performClick();
        settle();
        assertEquals("SUBMITTED", data(request).get("status"));
        // Approval writes both the request status and the user's new displayName. The change
        // screen then toasts and finishes, and the edit screen, still open underneath, shows the
        // new name.
        Host.set(request, map("status", "APPROVED", "userKey", uid, "requestedUsername", "BiggerShark"));
        Host.set("users/" + uid, map("displayName", "BiggerShark"));
        settle();
        assertEquals("Your username change has been approved.", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("BiggerShark", shown(edit, R.id.edit_profile_name));
    }

    @Test
    public void referringMakesAndSavesTheShortLinkOnceThenOffersShareAndCopy() {
        String uid = Host.signIn();
        Host.set("users/" + uid, map("displayName", "SharkFan"));
        // Top card index 3, the fourth card, opens the refer screen.
        Activity home = openSection("Feed");
        ((RecyclerView) home.findViewById(R.id.feed_top_cards_recycler)).getChildAt(3)
                .findViewById(R.id.shark_home_top_card_card).performClick();
        Activity refer = Robolectric.buildActivity(ReferActivity.class, next(home, ReferActivity.class)).setup().get();
        settle();

        // Opening the refer screen alone must already have made the link and saved it as
        // referralLink on the user document.
        String link = (String) data("users/" + uid).get("referralLink");
        // The link itself is the assertion message, so a failure shows the value that was made.
        assertTrue(link, link.startsWith("https://links.example/"));
        assertEquals(link, shown(refer, R.id.refer_share_my_link_text));
        refer.findViewById(R.id.refer_share_link_button).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Tapping the link text must copy it as a URI clip, which is why the expected value is
        // parsed.
        refer.findViewById(R.id.refer_share_my_link_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Uri.parse(link), clipboard.getPrimaryClip().getItemAt(0).getUri());

        // The link brings a new, signed-out user in with this user as the referrer.
        FirebaseAuth.getInstance().signOut();
        // After sign-out, opening the link must leave this user's id with ReferralHelper as the
        // referrer.
        Robolectric.buildActivity(DynamicLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        settle();
        assertEquals(uid, new ReferralHelper(app()).getReferrerId());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to call the app's newInstance methods from. */
    static Activity caller() {
        // The activity is created but never started or resumed, which is enough for newInstance to
        // call startActivity on it.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    /** Opens a user's profile with the intent the app builds. */
    static Activity profile(String userId) {
        // The intent is popped from the application and the activity is built through setup, then
        // settled so its loads finish before the screen is returned.
        ProfileActivity.newInstance(caller(), userId);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        settle();
        return profile;
    }

    /** The activity started last (from any context), which must be of the expected class. */
    static Intent started(Class<? extends Activity> expected) {
        // The application's shadow records starts from every context, including the bare caller.
        // The check fails on a different class, and a null intent throws on getComponent when
        // nothing was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String shown(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, such as in a toolbar or
        // a fragment. The view found must be a TextView.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Writes a subscription as the app does, with a given time. */
    static Map<String, Object> follows(String subscriber, String target, long at) {
        // at is in seconds and is scaled to milliseconds, so at 3 becomes a Timestamp 3000 ms
        // after the epoch. A larger at means a newer follow.
        Map<String, Object> subscription = map("subscriberId", subscriber, "subscribedToId", target,
                "subscribedAt", new Timestamp(new Date(at * 1000L)));
        Host.set("userSubscriptions/" + subscriber + target, subscription);
        return subscription;
    }

    /** The names the server adds to a subscription. */
    static Map<String, Object> named(Map<String, Object> subscription, String subscriberName, String subscribedToName) {
        // Mutates and returns the same map. When it wraps follows, whose map is already written,
        // the caller must write it again to store the names.
        subscription.put("subscriberName", subscriberName);
        subscription.put("subscribedToName", subscribedToName);
        return subscription;
    }

    /** A straight bet the server has approved and not yet settled. */
    static Map<String, Object> openBet(String userKey, String name) {
        // A moneyline bet with APPROVED status and PENDING result. Odds and amounts are strings,
        // while the event start and quality score are longs.
        return map("userKey", userKey, "userDisplayName", name, "status", "APPROVED", "result", "PENDING", "eventLeague", "NFL",
                "odds", "-150", "amountRisked", "100", "wagerPick", "MONEYLINE_HOME", "wagerType", "GAME", "homeTeamName", "Sharks",
                "awayTeamName", "Jets", "wagerEventId", "ev-nfl-1", "eventStartEpoch", 4102444800L, "qualityScore", 85L,
                "submittedEpoch", new Date());
    }

    static void stat(String id, double value) {
        // A stat id joins user, stat name and period with dots. The value is stored both as a
        // double and as its string, so 7 becomes 7.0 and "7.0".
        Host.set("userStats/" + id, map("valueAsDouble", value, "valueAsString", String.valueOf(value)));
    }

    static DocumentSnapshot read(String path) {
        // Only the first two segments are used, so this reads top-level documents. Nested paths
        // need data.
        String[] parts = path.split("/");
        com.google.android.gms.tasks.Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).get();
        settle();
        // getResult is read only after settle, once the get has finished.
        return task.getResult();
    }

    static View page(FragmentActivity activity, UserSubscriptionsActivity.Type type) {
        // Both lists are UserSubscriptionsFragment pages told apart by their type argument. The
        // enum is compared by identity, which holds for enum constants even after they pass
        // through a Bundle.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserSubscriptionsFragment && fragment.getArguments().getSerializable("type") == type) {
                return fragment.getView();
            }
        }
        // The test fails when the pager holds no page of that type.
        throw new AssertionError("no " + type + " list");
    }

    static Map<String, Object> without(Map<String, Object> data, String key) {
        // Changes the map it is given instead of copying it, then returns that map.
        data.remove(key);
        return data;
    }
}
