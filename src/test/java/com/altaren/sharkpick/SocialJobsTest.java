/*
 * Drives the feed, comment and chat screens. Tests write Firestore documents and Realtime Database
 * presence, open the signed-in home on a section, follow taps into each screen, and check the rows
 * shown and the documents written. The static helpers build documents in the shapes these screens
 * read, fetch single documents and queries, idle the looper, and read texts and started intents,
 * and ProfileJobsTest imports them too. Feed likes and comment likes are checked the same way: a
 * tap writes a PROCESSING request, the count arrives only when the item document is rewritten, and
 * a tap after that marks the request UNWANTED.
 */
package com.altaren.sharkpick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.altaren.sharkpick.model.PlacedWager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-29: the feed, likes, comments, comment likes and the live chat. */
@Config(qualifiers = "w1000dp-h1600dp")
public class SocialJobsTest extends AppTest {

    @Test
    public void feedShowsTheFourCardsThenItemsByScoreAndTheMoreMenusOpenTheirTargets() {
        String uid = Host.signIn();
        // feedItem takes metadata as String pairs, so even numeric values such as chipsGifted are
        // stored as strings.
        Host.set("feed/joined", feedItem("NEW_USER", 5, "userId", "u-rival", "userDisplayName", "Rival", "chipsGifted", "25000"));
        Host.set("feed/bet", feedItem("BET_PLACED", 30, "userKey", "u-rival", "userDisplayName", "Rival", "eventLeague", "NFL",
                "amountRisked", "500", "wagerPick", "MONEYLINE_HOME", "odds", "-150", "eventHomeTeamName", "Sharks",
                "eventAwayTeamName", "Jets", "wagerId", "w1"));
        Host.set("feed/event", feedItem("UPCOMING_EVENT", 20, "eventId", "ev-nfl-1", "eventLeague", "NFL", "eventHomeTeamName", "Sharks",
                "eventAwayTeamName", "Jets", "eventHomeSpread", "-3.5", "eventAwaySpread", "3.5", "eventStartEpoch", "4102444800"));
        // The bet's more menu passes the wager read from this document.
        Host.set("placedWagers/w1", map("userKey", "u-rival", "userDisplayName", "Rival", "odds", "-150", "amountRisked", "500",
                "wagerPick", "MONEYLINE_HOME", "wagerType", "GAME", "eventLeague", "NFL", "wagerEventId", "ev-nfl-1", "status", "APPROVED"));
        Activity home = openSection("Feed");

        RecyclerView cards = home.findViewById(R.id.feed_top_cards_recycler);
        // The four top cards come before any feed item, in this fixed order.
        assertEquals(Arrays.asList("My Profile", "Live Chat", "Leaderboards", "Free 25K"), texts(cards, R.id.shark_home_top_card_title));
        RecyclerView feed = home.findViewById(R.id.feed_recycler);
        // Rows sort by feedScore, highest first: the bet at 30, then the event at 20, then the new
        // user at 5.
        assertEquals(Arrays.asList("NFL Bet Placed", "Upcoming Event", "New User"), texts(feed, R.id.feed_item_title));
        assertTrue(text(feed.getChildAt(0), R.id.feed_item_description).contains("Rival wagered 500 on Sharks (-150)"));
        assertTrue(text(feed.getChildAt(2), R.id.feed_item_description).contains("Rival joined and was gifted 25000 chips"));

        cards.getChildAt(0).findViewById(R.id.shark_home_top_card_card).performClick();
        assertEquals(uid, next(home, ProfileActivity.class).getStringExtra("userId"));
        // Each row's more menu offers an action that fits its item type. The bet action carries
        // both the wager key and the wager as a serialized PlacedWager.
        Intent bet = chooseMore(home, feed.getChildAt(0), R.id.bets_more_view_bet, SingleWagerActivity.class);
        assertEquals("w1", bet.getStringExtra("wagerKey"));
        assertEquals("Rival", ((PlacedWager) bet.getSerializableExtra("wager")).userDisplayName);
        assertEquals("ev-nfl-1", chooseMore(home, feed.getChildAt(1), R.id.event_more_view_event, SingleEventActivity.class)
                .getStringExtra("eventId"));
        assertEquals("u-rival", chooseMore(home, feed.getChildAt(2), R.id.user_more_view_user, ProfileActivity.class)
                .getStringExtra("userId"));
    }

    @Test
    public void likingAFeedItemWritesTheLikeAndTappingAgainOnceTheServerCountedItUnlikes() {
        String uid = Host.signIn();
        Host.set("feed/f1", feedItem("PLAIN_TEXT", 1, "headline", "Hello", "body", "Welcome"));
        Activity home = openSection("Feed");
        View row = ((RecyclerView) home.findViewById(R.id.feed_recycler)).getChildAt(0);

        row.findViewById(R.id.feed_item_likes).performClick();
        settle();
        // The like request id is the item id followed by the user id. The shown count stays
        // unchanged until the feed item itself is rewritten.
        assertEquals(map("status", "PROCESSING", "feedItemId", "f1", "userId", uid), data("likes/f1" + uid));
        Map<String, Object> counted = feedItem("PLAIN_TEXT", 1, "headline", "Hello", "body", "Welcome");
        counted.put("likes", 1L);
        // The item counts as liked by this user only once likingUserIds holds their id, so the
        // next tap must unlike.
        counted.put("likingUserIds", Arrays.asList(uid));
        Host.set("feed/f1", counted);
        settle();
        // The row is looked up again, because the adapter may bind a different child view after
        // the item changes.
        row = ((RecyclerView) home.findViewById(R.id.feed_recycler)).getChildAt(0);
        assertEquals("1", text(row, R.id.feed_item_likes));
        row.findViewById(R.id.feed_item_likes).performClick();
        settle();
        // Unliking keeps the request document and only sets its status to UNWANTED.
        assertEquals("UNWANTED", data("likes/f1" + uid).get("status"));
    }

    @Test
    public void commentsListTheApprovedOnesByTimeAndSendWritesANewOneButNotAnEmptyOne() {
        String uid = Host.signIn();
        Host.set("feed/f1", feedItem("PLAIN_TEXT", 1, "headline", "Hello", "body", "Welcome"));
        Host.set("feed/f1/comments/late", comment("f1", "u-rival", "Rival", "Second", 2000L, true));
        Host.set("feed/f1/comments/early", comment("f1", "u-rival", "Rival", "First", 1000L, true));
        // Only approved comments are listed, oldest first by epoch: early at 1000, then late at
        // 2000. waiting is unapproved and stays hidden even though its time falls between the two.
        Host.set("feed/f1/comments/waiting", comment("f1", "u-rival", "Rival", "Not yet", 1500L, false));
        Activity home = openSection("Feed");
        ((RecyclerView) home.findViewById(R.id.feed_recycler)).getChildAt(0).findViewById(R.id.feed_item_comment).performClick();
        Activity comments = Robolectric.buildActivity(CommentsActivity.class, next(home, CommentsActivity.class)).setup().get();
        settle();

        assertEquals("Hello", text(comments.findViewById(R.id.comments_feeditem_container), R.id.feed_item_title));
        RecyclerView list = comments.findViewById(R.id.comments_recycler);
        assertEquals(Arrays.asList("First", "Second"), texts(list, R.id.feed_item_comment_text));
        assertEquals("Rival", text(list.getChildAt(0), R.id.feed_item_comment_author));
        TextView edit = comments.findViewById(R.id.comments_edit_text);
        View send = comments.findViewById(R.id.comments_send_button);
        // Send is enabled only when the text holds something besides whitespace.
        assertFalse(send.isEnabled());
        edit.setText("   ");
        assertFalse(send.isEnabled());
        // The newline is sent as <br/> and the trailing space is dropped, giving Nice<br/>pick.
        edit.setText("Nice\npick ");
        assertTrue(send.isEnabled());
        send.performClick();
        settle();

        // The new comment is written unapproved, so this query returns it together with waiting,
        // two in all. The one not named waiting is the new one.
        List<DocumentSnapshot> unapproved = docs(FirebaseFirestore.getInstance().collection("feed").document("f1")
                .collection("comments").whereEqualTo("approved", false));
        assertEquals(2, unapproved.size());
        Map<String, Object> sent = unapproved.get(0).getId().equals("waiting") ? unapproved.get(1).getData() : unapproved.get(0).getData();
        assertEquals("Nice<br/>pick", sent.get("comment"));
        assertEquals(uid, sent.get("userKey"));
        assertEquals("f1", sent.get("feedItemKey"));
        // After sending, the box is cleared, and that disables send again.
        assertEquals("", edit.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void likingACommentWritesItsLikeAndUnlikingMarksItUnwanted() {
        String uid = Host.signIn();
        Host.set("feed/f1", feedItem("PLAIN_TEXT", 1, "headline", "Hello", "body", "Welcome"));
        Host.set("feed/f1/comments/c1", comment("f1", "u-rival", "Rival", "First", 1000L, true));
        // The screen is opened straight from an intent whose modelId names the feed item.
        Activity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("modelId", "f1")).setup().get();
        settle();
        RecyclerView list = comments.findViewById(R.id.comments_recycler);

        list.getChildAt(0).findViewById(R.id.feed_item_comment_likes).performClick();
        settle();
        // A comment like id joins the feed item, comment and user ids, so here f1, c1 and uid.
        assertEquals(map("status", "PROCESSING", "feedItemId", "f1", "commentId", "c1", "userId", uid), data("commentLikes/f1c1" + uid));
        Map<String, Object> counted = comment("f1", "u-rival", "Rival", "First", 1000L, true);
        counted.put("likes", 1L);
        counted.put("likingUserIds", Arrays.asList(uid));
        Host.set("feed/f1/comments/c1", counted);
        settle();
        assertEquals("1", text(list.getChildAt(0), R.id.feed_item_comment_likes));
        list.getChildAt(0).findViewById(R.id.feed_item_comment_likes).performClick();
        settle();
        assertEquals("UNWANTED", data("commentLikes/f1c1" + uid).get("status"));
    }

    @Test
    public void chatShowsApprovedMessagesNewestFirstSendsInOneBatchAndKeepsPresence() {
        String uid = Host.signIn();
        Host.set("chats/old", chat("u-rival", "Rival", "Hi all", 1000L, true));
        Host.set("chats/new", chat("u-rival", "Rival", "Anyone here?", 2000L, true));
        Host.set("chats/held", chat("u-rival", "Rival", "Held back", 3000L, false));
        // Presence sits under chat_presence/ALL by user id and then by session. Once this user's
        // screen joins, two users are present.
        DatabaseReference rival = FirebaseDatabase.getInstance().getReference().child("chat_presence/ALL/u-rival/s1");
        rival.setValue(true);
        Activity home = openSection("Feed");
        ((RecyclerView) home.findViewById(R.id.feed_top_cards_recycler)).getChildAt(1)
                .findViewById(R.id.shark_home_top_card_card).performClick();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, next(home, ChatActivity.class)).setup();
        ChatActivity chat = controller.get();
        settle();

        RecyclerView list = chat.findViewById(R.id.chat_messages);
        // Approved messages show newest first by approvedAt, 2000 before 1000. held is unapproved
        // and stays hidden.
        assertEquals(Arrays.asList("Anyone here?", "Hi all"), texts(list, R.id.chat_message_text));
        assertEquals("2 users here", text(chat.getWindow().getDecorView(), R.id.chat_users_online));
        rival.removeValue();
        settle();
        // The count follows presence live and uses the singular when one user is present.
        assertEquals("1 user here", text(chat.getWindow().getDecorView(), R.id.chat_users_online));

        ((TextView) chat.findViewById(R.id.chat_message_edit)).setText(" Go Sharks ");
        // The outer spaces are trimmed before sending. One send must write a single chatQueue
        // entry naming the user, whose chatId points at a new unapproved chats document.
        chat.findViewById(R.id.chat_send).performClick();
        settle();
        List<DocumentSnapshot> queue = docs(FirebaseFirestore.getInstance().collection("chatQueue"));
        assertEquals(1, queue.size());
        assertEquals(uid, queue.get(0).getString("userId"));
        Map<String, Object> sent = data("chats/" + queue.get(0).getString("chatId"));
        assertEquals("Go Sharks", sent.get("message"));
        assertEquals(false, sent.get("approved"));
        assertEquals(uid, sent.get("userId"));

        // Tearing the screen down must remove this user's presence, leaving no users at all.
        controller.pause().stop().destroy();
        settle();
        assertEquals(0, presentUsers());
    }

    /**
     * Attaches a listener, settles, then detaches it and returns the last count seen. The
     * one-element array lets the anonymous listener hand its result back, and the result stays 0
     * if no data arrives.
     */
    static long presentUsers() {
        long[] count = new long[1];
        DatabaseReference all = FirebaseDatabase.getInstance().getReference().child("chat_presence/ALL");
        ValueEventListener listener = all.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                // getChildrenCount counts the user keys directly under ALL, not the sessions
                // beneath them.
                count[0] = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        all.removeEventListener(listener);
        return count[0];
    }

    static Map<String, Object> comment(String feedItemKey, String userKey, String name, String text, long epoch, boolean approved) {
        // epoch is a plain long, and the comment starts with zero likes and no liking users.
        return map("feedItemKey", feedItemKey, "userKey", userKey, "userDisplayName", name, "comment", text, "epoch", epoch,
                "approved", approved, "likes", 0L, "likingUserIds", new ArrayList<>());
    }

    static Map<String, Object> chat(String userId, String name, String message, long approvedAt, boolean approved) {
        // approvedAt is taken as milliseconds, unlike follows, which takes seconds.
        return map("userId", userId, "userDisplayName", name, "message", message,
                "approvedAt", new Timestamp(new Date(approvedAt)), "approved", approved);
    }

    /** The document at a slash-separated path, as the stand-in holds it (null when missing). */
    static Map<String, Object> data(String path) {
        // Segments alternate between collection and document, so the path needs an even count.
        // Each pair after the first steps into a subcollection, e.g. feed/f1/comments/c1.
        String[] parts = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            ref = ref.collection(parts[i]).document(parts[i + 1]);
        }
        Task<DocumentSnapshot> task = ref.get();
        // The result is read after settle, once the get has completed.
        settle();
        return task.getResult().getData();
    }

    static List<DocumentSnapshot> docs(Query query) {
        // Source.DEFAULT lets Firestore read from the server and fall back to its cache.
        Task<QuerySnapshot> task = query.get(Source.DEFAULT);
        settle();
        return task.getResult().getDocuments();
    }

    static Map<String, Object> feedItem(String type, long score, String... metadata) {
        Map<String, Object> meta = new HashMap<>();
        // Metadata comes as key and value pairs; an odd count fails on the missing value.
        for (int i = 0; i < metadata.length; i += 2) {
            meta.put(metadata[i], metadata[i + 1]);
        }
        // The item is dated one minute before now, with its like and comment counters at zero.
        return map("itemType", type, "feedScore", score, "epoch", System.currentTimeMillis() - 60000L, "metadata", meta,
                "likes", 0L, "comments", 0L, "likingUserIds", new ArrayList<>());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate, and each key must be a String. A repeated key keeps its last
        // value, and an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Starts the signed-in home as the app does and picks one of its section tabs. */
    static Activity openSection(String title) {
        // The home is built and resumed, then the tab whose text equals the title exactly is
        // selected. With no match, the tabs stay as they opened.
        Activity home = Robolectric.buildActivity(LoggedInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoggedInActivity.class)).setup().get();
        TabLayout tabs = home.findViewById(R.id.logged_in_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        settle();
        return home;
    }

    /** Idles the main looper until the adapters, which load on other threads too, have settled. */
    static void settle() {
        // Five idle rounds in a row let work queued during one round, such as a listener result
        // that rebinds an adapter, run in a later round.
        for (int i = 0; i < 5; i++) {
            Host.idle();
        }
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so rows beyond the screen are left out of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static String text(View root, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent next(Activity from, Class<? extends Activity> expected) {
        // Each call consumes one start from this activity, so two starts need two calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens a feed row's "more" menu and picks one of its items. */
    static Intent chooseMore(Activity from, View row, int itemId, Class<? extends Activity> expected) {
        row.findViewById(R.id.feed_item_more_button).performClick();
        // The popup is the latest one Robolectric recorded, so it must be the one the click just
        // opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(itemId, 0);
        settle();
        return next(from, expected);
    }
}
