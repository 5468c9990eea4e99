/*
 * Shows one placed wager in detail and keeps it current through four Firestore snapshot listeners
 * that onCreate opens and onDestroy removes. The wager object carried in the launching intent
 * supplies the picker's key and league for the profile picture, follower count, follow state and
 * recent-record queries. The live placedWagers document, looked up by the intent's wager key,
 * drives the amounts, the share link and the result row that renderWagerRow draws. Follow and
 * unfollow write or delete one userSubscriptions document whose id is the viewer's uid joined to
 * the picker's key, and a listener on that same document switches which button is visible. Callers
 * start it through newInstance so that both extras are present.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.altaren.sharkpick.fragment.profile.me.MyProfileFragment;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerResult;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.BadgeUtil;
import com.altaren.sharkpick.util.OddsUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

public class SingleWagerActivity extends BaseSharkActivity {
    private static final String TAG = SingleWagerActivity.class.getName();

    /**
     * Cap on documents fetched for the recent record. renderLastTenDetails stops after ten counted
     * results, so the extra ten leave room for documents it skips because they lack a result or
     * hold one it does not count.
     */
    private static final long LAST_TEN_LIMIT = 20;

    /**
     * Each view field is assigned by ButterKnife.bind in onCreate through the generated binding
     * class, so none is usable before that call.
     */
    @BindView(R.id.single_wager_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.single_wager_picker_name)
    TextView mPickerName;

    @BindView(R.id.single_wager_picker_followers)
    TextView mFollowerCount;

    @BindView(R.id.single_wager_picker_l10)
    TextView mLastTenPerformance;

    @BindView(R.id.single_wager_follow_button)
    Button mFollowButton;

    @BindView(R.id.single_wager_unfollow_button)
    Button mUnfollowButton;

    @BindView(R.id.single_wager_scrollview)
    ScrollView mScrollView;

    @BindView(R.id.single_wager_bet_amount)
    TextView mBetAmount;

    @BindView(R.id.single_wager_total_payout)
    TextView mTotalPayout;

    @BindView(R.id.single_wager_win)
    TextView mToWin;

    @BindView(R.id.single_wager_picker_icon)
    ImageView mViewUserButton;

    @BindView(R.id.single_wager_share_pick)
    Button mSharePickButton;

    @BindView(R.id.completed_wager_event_name)
    TextView mWagerEventName;

    @BindView(R.id.completed_wager_root)
    View mRoot;

    @BindView(R.id.completed_wager_event_date)
    TextView mEventDate;

    @BindView(R.id.completed_wager_pick)
    TextView mWagerPick;

    /**
     * The delta card and the result card below always receive the same background color in
     * renderWagerRow, chosen by the wager's outcome.
     */
    @BindView(R.id.completed_wager_delta_container)
    MaterialCardView mDeltaContainer;

    @BindView(R.id.completed_wager_delta)
    TextView mDelta;

    @BindView(R.id.completed_wager_result)
    TextView mResult;

    @BindView(R.id.completed_wager_result_container)
    MaterialCardView mResultContainer;

    /**
     * Handle for the live wager document. The three handles below belong to the follow-state,
     * follower-count and recent-record listeners, and onDestroy removes each one.
     */
    private ListenerRegistration mListener;
    private ListenerRegistration mSubscribedToPickerListener;
    private ListenerRegistration mFollowersListener;
    private ListenerRegistration mLastTenListener;

    /**
     * Latest decoded copy of the wager document. It stays null until the first snapshot of an
     * existing document arrives, and renderWagerRow and makeAppropriateColorForWager read it.
     */
    private PlacedWager mPlacedWager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_wager);
        // Binding must come first, because mToolbar and every other view field stay null until
        // this call.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        // setSupportActionBar just above installs the toolbar, so the action bar exists here and
        // the up arrow can be turned on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the wager-document listener hides this dialog, and only when the document exists,
        // so it stays up while nothing has loaded.
        showProgressDialog();

        // Built from the intent's copy of the wager rather than the fetched document, so the
        // picture starts loading before any snapshot arrives.
        final String profilePictureUrl = "https://functions.example/profilePictureUrl?userId=" + getWager().userKey;

        Picasso.get().load(profilePictureUrl).fit().placeholder(R.drawable.shark_headless).into(mViewUserButton);

        final String uid = FirebaseAuth.getInstance().getUid();

        // Returns this picker's finished wagers in the same league, newest first by
        // lastUpdatedEpoch, capped at LAST_TEN_LIMIT. Every change to the result set reruns
        // renderLastTenDetails over the whole set.
        mLastTenListener = FirebaseFirestore.getInstance().collection("placedWagers")
            .whereEqualTo("status", "FINISHED")
            .whereEqualTo("worthwhileOdds", true)
            .whereEqualTo("unique", true)
            .whereEqualTo("eventLeague", getWager().eventLeague.name())
            .whereEqualTo("userKey", getWager().userKey)
            .orderBy("lastUpdatedEpoch", com.google.firebase.firestore.Query.Direction.DESCENDING)
            .limit(LAST_TEN_LIMIT)
            .addSnapshotListener((queryDocumentSnapshots, e) -> {
                if (e != null) {
                    Log.e(TAG, "Error listening to last 10", e);
                } else {
                    renderLastTenDetails(queryDocumentSnapshots);
                }
            });

        // Uses the same uid-plus-picker document id that the follow-state listener watches. The
        // write is not awaited, so the toast appears at once, and the buttons swap only when that
        // listener sees the document appear.
        mFollowButton.setOnClickListener(c -> {
            FirebaseFirestore.getInstance().collection("userSubscriptions")
                .document(uid + getWager().userKey)
                .set(ImmutableMap.of(
                    "subscribedAt", FieldValue.serverTimestamp(),
                    "subscriberId", uid,
                    "subscribedToId", getWager().userKey));
            AnalyticsUtil.sendAnalytic(c.getContext(), "single_wager_subscribe");
            Toast.makeText(SingleWagerActivity.this, "Now following user", Toast.LENGTH_SHORT).show();
        });

        // Deleting the shared document makes the follow-state listener hide the unfollow button
        // and show the follow button again.
        mUnfollowButton.setOnClickListener(c -> {
            FirebaseFirestore.getInstance().collection("userSubscriptions")
                .document(uid + getWager().userKey)
                .delete();
            AnalyticsUtil.sendAnalytic(c.getContext(), "single_wager_unsubscribe");
        });

        // Counts every subscription document that names the picker. For example, 1234 documents
        // show as a bold "1,234" followed by "Followers", grouped by the default locale.
        mFollowersListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
            .whereEqualTo("subscribedToId", getWager().userKey)
            .addSnapshotListener((targetSubscriber, e) -> {
                if (e != null) {
                    Log.e(MyProfileFragment.class.getName(), "Unable to list followers", e);
                } else {
                    final int count = targetSubscriber.size();
                    mFollowerCount.setText(Html.fromHtml(String.format("<b>%s</b> Followers", NumberFormat.getNumberInstance().format(count))));
                }
            });

        mSubscribedToPickerListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
            .document(uid + getWager().userKey)
            .addSnapshotListener((followPickerDoc, error) -> {
                if (error != null) {
                    Log.e(TAG, "Error subscribing to picker follow", error);
                } else {
                    // Whether the document exists decides the state: exactly one of the two
                    // buttons is visible at a time.
                    final boolean isFollowing = followPickerDoc.exists();
                    mFollowButton.setVisibility(isFollowing ? View.GONE : View.VISIBLE);
                    mUnfollowButton.setVisibility(isFollowing ? View.VISIBLE : View.GONE);
                }
            });

        // Errors are not logged here. A snapshot that is null or points to a missing document
        // changes nothing on screen.
        mListener = FirebaseFirestore.getInstance().collection("placedWagers").document(getWagerId())
            .addSnapshotListener((documentSnapshot, e) -> {
                if (documentSnapshot != null && documentSnapshot.exists()) {
                    mPlacedWager = documentSnapshot.toObject(PlacedWager.class);

                    mPickerName.setText(mPlacedWager.userDisplayName);

                    final String theShareLink;

                    // When the document stores no share link, a long dynamic link to this wager id
                    // is assembled on the device. Otherwise the stored link is reused.
                    if (TextUtils.isEmpty(mPlacedWager.shareLink)) {
                        final Uri shareUri = FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLink(Uri.parse(String.format("https://app-links.example/l/bet/%s", getWagerId())))
                            .setDomainUriPrefix("https://links.example")
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                                .build())
                            .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                            .buildDynamicLink()
                            .getUri();

                        theShareLink = shareUri.toString();
                    } else {
                        theShareLink = mPlacedWager.shareLink;
                    }

                    // Set again on every snapshot, so the click always shares the link computed
                    // for the latest document.
                    mSharePickButton.setOnClickListener(c -> {
                        AnalyticsUtil.sendAnalytic(SingleWagerActivity.this, "single_wager_share_bet");
                        ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setChooserTitle("Share Bet")
                            .setText(theShareLink)
                            .startChooser();
                    });

                    // Opens the profile of the picker named in the latest document, which can
                    // differ from the intent's copy.
                    mViewUserButton.setOnClickListener(c -> ProfileActivity.newInstance(this, mPlacedWager.userKey));

                    mBetAmount.setText(OddsUtil.formatCashShort(mPlacedWager.amountRisked));

                    final BigDecimal winAmount = OddsUtil.calculateWinAmount(mPlacedWager.odds, mPlacedWager.amountRisked);

                    final String formattedToWinAmount = OddsUtil.formatCashShort(winAmount.toPlainString());
                    mToWin.setText(formattedToWinAmount);

                    // amountRisked is a numeric string parsed into a BigDecimal. For example,
                    // risking "50" with a win amount of 45 gives a total payout of 95.
                    final BigDecimal totalPayout = winAmount.add(new BigDecimal(mPlacedWager.amountRisked));
                    final String formattedTotalPayoutAmount = OddsUtil.formatCashShort(totalPayout.toPlainString());
                    mTotalPayout.setText(formattedTotalPayoutAmount);

                    // Depends on mPlacedWager having been assigned a few lines above.
                    renderWagerRow();

                    // The content becomes visible only after the first existing document has been
                    // rendered.
                    mScrollView.setVisibility(View.VISIBLE);

                    hideProgressDialog();
                }
            });
    }

    /**
     * Fills the result row from mPlacedWager: the matchup title, the pick text, the submission
     * time, a colored delta with a one-letter badge, and a tap target that opens the event.
     */
    private void renderWagerRow() {

        final PlacedWager wager = mPlacedWager;

        mWagerEventName.setVisibility(View.VISIBLE);

        // Canceled wagers and any wager that is not finished show team names only, without scores.
        if (wager.result == PlacedWagerResult.CANCELED || wager.status != PlacedWagerStatus.FINISHED) {

            mWagerEventName.setText(String.format("%s vs. %s", wager.awayTeamName, wager.homeTeamName));

        } else {

            final String awayWithScore = wager.awayTeamName + " " + wager.awayScore;
            final String homeWithScore = wager.homeTeamName + " " + wager.homeScore;
            final String gameTitle = String.format("%s %s vs. %s %s",
                wager.awayTeamName,
                wager.awayScore,
                wager.homeTeamName,
                wager.homeScore);
            final SpannableString gameTitleSpan = new SpannableString(gameTitle);

            // Each offset is the start of the "name score" pair plus the name length plus one
            // space. For "Reds 101 vs. Blues 99", the away score spans 5 to 8 ("101") and the home
            // score spans 19 to 21 ("99"). Both scores are bolded and colored black.
            final int awayStartIndex = gameTitle.indexOf(awayWithScore) + wager.awayTeamName.length() + 1;
            final int homeStartIndex = gameTitle.indexOf(homeWithScore) + wager.homeTeamName.length() + 1;

            gameTitleSpan.setSpan(new StyleSpan(Typeface.BOLD), awayStartIndex, awayStartIndex + wager.awayScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            gameTitleSpan.setSpan(new ForegroundColorSpan(Color.BLACK), awayStartIndex, awayStartIndex + wager.awayScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            gameTitleSpan.setSpan(new StyleSpan(Typeface.BOLD), homeStartIndex, homeStartIndex + wager.homeScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            gameTitleSpan.setSpan(new ForegroundColorSpan(Color.BLACK), homeStartIndex, homeStartIndex + wager.homeScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mWagerEventName.setText(gameTitleSpan);
        }

        mWagerPick.setText(OddsUtil.describeWager(wager));

        mEventDate.setText(DateUtils.formatDateTime(this, wager.submittedEpoch.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));

        // Green for a win, red for a loss, grey for a push or cancel, yellow for pending. Any
        // other result leaves the cards and texts as they were.
        if (wager.result == PlacedWagerResult.WIN) {
            final int backgroundColor = ContextCompat.getColor(this, R.color.green_700);
            mDeltaContainer.setCardBackgroundColor(backgroundColor);
            mResultContainer.setCardBackgroundColor(backgroundColor);
            // A win shows the computed win amount with a plus sign, not the total payout.
            mDelta.setText("+" + OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(wager.odds, wager.amountRisked).toPlainString()));
            mResult.setText("W");
        } else if (wager.result == PlacedWagerResult.LOSS) {
            final int backgroundColor = ContextCompat.getColor(this, R.color.red_500);
            mDeltaContainer.setCardBackgroundColor(backgroundColor);
            mResultContainer.setCardBackgroundColor(backgroundColor);
            mDelta.setText("-" + OddsUtil.formatCashShort(wager.amountRisked));
            mResult.setText("L");
        } else if (wager.result == PlacedWagerResult.PUSH || wager.result == PlacedWagerResult.CANCELED) {
            final int backgroundColor = ContextCompat.getColor(this, R.color.grey_700);
            mDeltaContainer.setCardBackgroundColor(backgroundColor);
            mResultContainer.setCardBackgroundColor(backgroundColor);
            mDelta.setText(OddsUtil.formatCashShort("0"));
            mResult.setText("P");
        } else if (wager.result == PlacedWagerResult.PENDING) {
            final int backgroundColor = ContextCompat.getColor(this, R.color.yellow_700);
            mDeltaContainer.setCardBackgroundColor(backgroundColor);
            mResultContainer.setCardBackgroundColor(backgroundColor);
            mDelta.setText(OddsUtil.formatCashShort(wager.amountRisked));
            mResult.setText("O");
        }

        // Tapping the row opens the event this wager was placed on.
        mRoot.setOnClickListener(v -> {
            SingleEventActivity.newInstance(SingleWagerActivity.this, wager.wagerEventId);
        });
    }

    /**
     * Tallies wins, losses and pushes from the query results, keeps a running net amount, and
     * writes one summary line. Only WIN adds to the net (its win amount) and only LOSS subtracts
     * from it (the amount risked).
     */
    private void renderLastTenDetails(final QuerySnapshot collectionSnapshot) {
        int winCount = 0;
        int lossCount = 0;
        int pushCount = 0;

        BigDecimal runningDelta = new BigDecimal(BigInteger.ZERO);

        // Only the ten most recent wagers that carry a result are counted.
        for (DocumentSnapshot snapshot : collectionSnapshot.getDocuments()) {

            // Documents with no result field are skipped before decoding and do not count toward
            // ten.
            if (!snapshot.contains("result")) {
                continue;
            }

            PlacedWager placedWager = snapshot.toObject(PlacedWager.class);

            // Results other than WIN, LOSS or PUSH, such as CANCELED or PENDING, fall through
            // without raising any count.
            if (placedWager.result == PlacedWagerResult.WIN) {
                winCount++;
                runningDelta = runningDelta.add(OddsUtil.calculateWinAmount(placedWager.odds, placedWager.amountRisked));
            } else if (placedWager.result == PlacedWagerResult.LOSS) {
                lossCount++;
                runningDelta = runningDelta.subtract(new BigDecimal(placedWager.amountRisked));
            } else if (placedWager.result == PlacedWagerResult.PUSH) {
                pushCount++;
            }

            // The check runs after each counted document, so the loop stops as soon as exactly ten
            // outcomes are tallied.
            if (winCount + lossCount + pushCount == 10) {
                break;
            }
        }

        // A net of exactly zero counts as not winning, so it is shown in red with no plus sign.
        final boolean winning = runningDelta.compareTo(BigDecimal.ZERO) > 0;

        // The push count appears only when it is non-zero. For example, 6 wins, 3 losses and 1
        // push give "6-3-1", while 6 wins and 4 losses give "6-4".
        mLastTenPerformance.setText(Html.fromHtml(String.format(Locale.ENGLISH,
            "%s L10: <b>%d-%d%s (<font color='%s'>%s</font>)</b>",
            getWager().eventLeague.shortDescription,
            winCount,
            lossCount,
            pushCount > 0 ? "-" + pushCount : "",
            winning ? "#388E3C" : "#f44336",
            (winning ? "+" : "") + OddsUtil.formatCashShort(runningDelta.toPlainString()))));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen. Any other item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the team color for the wager's pick in a badge background built by BadgeUtil.
     */
    private Drawable makeSelectedWagerBackgroundDrawable(final PlacedWager placedWager) {
        final int wagerColor = makeAppropriateColorForWager(placedWager);
        return BadgeUtil.makeBadgeBackground(wagerColor);
    }

    @ColorInt
    private int makeAppropriateColorForWager(final PlacedWager placedWager) {
        switch (placedWager.wagerPick) {
            case MONEYLINE_HOME:
            case POINTSPREAD_HOME:
                if (mPlacedWager.homeTeamColors != null && !mPlacedWager.homeTeamColors.isEmpty()) {
                    final String colorString = mPlacedWager.homeTeamColors.get(0);
                    return Color.parseColor("#" + colorString);
                }
                return ContextCompat.getColor(this, R.color.black);
            case MONEYLINE_AWAY:
            case POINTSPREAD_AWAY:
                if (mPlacedWager.awayTeamColors != null && !mPlacedWager.awayTeamColors.isEmpty()) {
                    final String colorString = mPlacedWager.awayTeamColors.get(0);
                    return Color.parseColor("#" + colorString);
                }
                return ContextCompat.getColor(this, R.color.grey_700);
            default:
                return Color.BLACK;
        }
    }


    @Override
    protected void onDestroy() {
        // All four handles are assigned in onCreate. Removing them stops snapshot callbacks from
        // touching the views after the activity is gone.
        mLastTenListener.remove();
        mSubscribedToPickerListener.remove();
        mFollowersListener.remove();
        mListener.remove();
        super.onDestroy();
    }

    /**
     * Key of the placedWagers document, under the "wagerKey" extra set by newInstance.
     */
    private String getWagerId() {
        return getIntent().getStringExtra("wagerKey");
    }

    /**
     * Deserializes the "wager" extra on each call, and the listeners read it for the picker key
     * and league.
     */
    private PlacedWager getWager() {
        return (PlacedWager) getIntent().getSerializableExtra("wager");
    }

    /**
     * The only launcher shown. It supplies the document key together with a serializable snapshot
     * of the wager, and the screen needs both.
     */
    public static void newInstance(Context context, final String wagerKey, final PlacedWager wager) {
        Intent intent = new Intent(context, SingleWagerActivity.class);
        intent.putExtra("wagerKey", wagerKey);
        intent.putExtra("wager", wager);
        context.startActivity(intent);
    }
}
