/*
 * Shows one placed parlay: its result, stake, potential win and payout, its legs in a list, and a
 * header about the user who placed it with follower count, follow state and a record over recent
 * graded wagers. onCreate reads the parlay object and its document key from the launching intent,
 * which newInstance fills. It then registers four Firestore snapshot listeners, and each callback
 * redraws its own part of the screen whenever that data changes. The parlay-document listener
 * fills the result card, the legs adapter and the share and profile click handlers, and only then
 * shows the scroll view and hides the progress dialog. All four registrations are removed in
 * onDestroy.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.altaren.sharkpick.fragment.profile.me.MyProfileFragment;
import com.altaren.sharkpick.holder.CompletedWagerHolder;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerResult;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SingleParlayActivity extends BaseSharkActivity {
    private static final String TAG = SingleParlayActivity.class.getName();
    /**
     * Caps the recent-record query at 20 documents. renderLastTenDetails stops once wins, losses
     * and pushes add up to ten, so the record shows fewer than ten only when those 20 documents
     * hold fewer graded results.
     */
    private static final long LAST_TEN_LIMIT = 20;
    @BindView(R.id.single_parlay_result)
    TextView mResult;
    @BindView(R.id.single_parlay_result_container)
    MaterialCardView mResultContainer;
    @BindView(R.id.single_parlay_leg_list)
    RecyclerView mParlayLegsRecycler;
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
    NestedScrollView mScrollView;
    @BindView(R.id.single_wager_bet_amount)
    TextView mBetAmount;
    @BindView(R.id.single_parlay_event_title)
    TextView mEventTitle;
    @BindView(R.id.single_wager_total_payout)
    TextView mTotalPayout;
    @BindView(R.id.single_wager_win)
    TextView mToWin;
    @BindView(R.id.single_wager_picker_icon)
    ImageView mViewUserButton;
    @BindView(R.id.single_parlay_share_button)
    Button mSharePickButton;
    /**
     * Starts with an empty list and gets a fresh list of legs from every parlay snapshot.
     */
    private ParlayLegsAdapter mAdapter;
    /**
     * Watches the parlay document itself. The other three watch the recent record, the follower
     * count and whether the current user follows the picker; onDestroy removes all four.
     */
    private ListenerRegistration mListener;
    private ListenerRegistration mLastTenListener;
    private ListenerRegistration mFollowersListener;
    private ListenerRegistration mSubscribedToPickerListener;
    /**
     * Latest parlay read from Firestore, replaced on every snapshot. getParlay() returns the copy
     * from the intent, which supplies the user key before any snapshot has arrived.
     */
    private PlacedParlay mPlacedParlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parlay);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog stays up until the first snapshot of an existing parlay document has been
        // rendered.
        showProgressDialog();

        // The avatar is keyed by the userKey of the intent's parlay, so it loads without waiting
        // for Firestore. The placeholder shows until the image arrives.
        Picasso.get()
                .load("https://profile-pictures.example/profilePictureUrl?userId=" + this.getParlay().userKey)
                .fit()
                .placeholder(R.drawable.shark_headless)
                .into(mViewUserButton);

        // The adapter is kept in a field so that the parlay listener can hand it new legs.
        mParlayLegsRecycler.setAdapter(mAdapter = new ParlayLegsAdapter());
        mParlayLegsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Joined with the picker's userKey to form the subscription document id; for example,
        // current user "a" and picker "b" give "ab". The follow button writes this document, the
        // unfollow button deletes it, and the listener below watches it.
        String currentUserId = FirebaseAuth.getInstance().getUid();

        // Fetches more than ten, since wagers without a result are skipped when counting
        Query lastTenQuery = FirebaseFirestore.getInstance()
                .collection("placedWagers")
                .whereEqualTo("status", "FINISHED")
                .whereEqualTo("worthwhileOdds", true)
                .whereEqualTo("unique", true)
                .whereEqualTo("userKey", this.getParlay().userKey)
                .orderBy("lastUpdatedEpoch", Query.Direction.DESCENDING)
                .limit(LAST_TEN_LIMIT);

        // On error the callback logs and returns, so the previous L10 text stays on screen.
        mLastTenListener = lastTenQuery.addSnapshotListener((snapshot, e) -> {
            if (e != null) {
                Log.e(TAG, "Error listening to last 10", e);
                return;
            }

            renderLastTenDetails(snapshot);
        });

        // Only writes the subscription document. Swapping the buttons is left to the listener on
        // the same document, which fires once the write is seen.
        mFollowButton.setOnClickListener(v -> {
            CollectionReference subscriptions = FirebaseFirestore.getInstance().collection("userSubscriptions");
            subscriptions.document(currentUserId + this.getParlay().userKey).set(
                    ImmutableMap.of(
                            "subscribedAt", FieldValue.serverTimestamp(),
                            "subscriberId", currentUserId,
                            "subscribedToId", this.getParlay().userKey
                    )
            );

            AnalyticsUtil.sendAnalytic(v.getContext(), "single_wager_subscribe");
            Toast.makeText(this, "Now following user", Toast.LENGTH_SHORT).show();
        });

        // Deleting the document makes the subscription listener bring the follow button back.
        mUnfollowButton.setOnClickListener(v -> {
            CollectionReference subscriptions = FirebaseFirestore.getInstance().collection("userSubscriptions");
            subscriptions.document(currentUserId + this.getParlay().userKey).delete();

            AnalyticsUtil.sendAnalytic(v.getContext(), "single_wager_unsubscribe");
        });

        // The follower count is the number of subscription documents that point at the picker,
        // recounted on every change. For example, 1234 documents show as a bold "1,234" with the
        // default locale's digit grouping.
        mFollowersListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
                .whereEqualTo("subscribedToId", this.getParlay().userKey)
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(MyProfileFragment.class.getName(), "Unable to list followers", e);
                        return;
                    }

                    int followers = snapshot.size();
                    mFollowerCount.setText(Html.fromHtml(String.format("<b>%s</b> Followers", NumberFormat.getNumberInstance().format(followers))));
                });

        mSubscribedToPickerListener = FirebaseFirestore.getInstance().collection("userSubscriptions")
                .document(currentUserId + this.getParlay().userKey)
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error subscribing to picker follow", e);
                        return;
                    }

                    // The two buttons are always in opposite states, decided only by whether the
                    // subscription document exists.
                    mFollowButton.setVisibility(snapshot.exists() ? View.GONE : View.VISIBLE);
                    mUnfollowButton.setVisibility(snapshot.exists() ? View.VISIBLE : View.GONE);
                });

        // Renders the parlay each time its document changes. A missing document, or an error that
        // brings no snapshot, leaves the progress dialog up and the content hidden.
        mListener = FirebaseFirestore.getInstance().collection("placedParlays").document(getParlayId()).addSnapshotListener((snapshot, e) -> {
            if (snapshot != null && snapshot.exists()) {
                mPlacedParlay = snapshot.toObject(PlacedParlay.class);
                mPickerName.setText(mPlacedParlay.userDisplayName);

                // Maps the result to a card colour and a label; PENDING is shown as "Open".
                switch (mPlacedParlay.result) {
                    case WIN:
                        mResultContainer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_700));
                        mResult.setText("Win");
                        break;
                    case LOSS:
                        mResultContainer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red_500));
                        mResult.setText("Loss");
                        break;
                    case PUSH:
                        mResultContainer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.grey_700));
                        mResult.setText("Push");
                        break;
                    case PENDING:
                        mResultContainer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.yellow_700));
                        mResult.setText("Open");
                        break;
                }

                // The legs are the values of the parlayLegs map copied into a new list, so rows
                // appear in the map's iteration order.
                mAdapter.setLegs(new ArrayList<>(mPlacedParlay.parlayLegs.values()));

                // Builds a dynamic link when the parlay has no stored share link
                String potentialShareLink = mPlacedParlay.shareLink;
                // A stored share link takes priority. Only when it is null or empty is a long
                // dynamic link built from the parlay key.
                final String sharePickLink = TextUtils.isEmpty(potentialShareLink)
                        ? FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse(String.format("https://app-links.example/l/parlay/%s", getParlayId())))
                        .setDomainUriPrefix("https://share-links.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("IOS_BUNDLE_ID").setAppStoreId("APP_STORE_ID").build())
                        .buildDynamicLink()
                        .getUri().toString()
                        : potentialShareLink;

                // Handlers are set again on every snapshot, so a click always uses the link and
                // user key from the latest document.
                mSharePickButton.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(this, "single_parlay_share_click");
                    ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setChooserTitle("Share Parlay")
                            .setText(sharePickLink)
                            .startChooser();
                });

                mViewUserButton.setOnClickListener(view -> {
                    ProfileActivity.newInstance(this, mPlacedParlay.userKey);
                });

                mBetAmount.setText(OddsUtil.formatCashShort(mPlacedParlay.amountRisked));

                // The win amount comes from the parlay's combined odds and its stake; the total
                // payout adds the stake back. For example, a stake of 10 and a win of 25 show a
                // payout of 35.
                BigDecimal winAmount = OddsUtil.calculateWinAmount(mPlacedParlay.odds, mPlacedParlay.amountRisked);
                String amountWon = OddsUtil.formatCashShort(winAmount.toPlainString());

                mToWin.setText(amountWon);

                mTotalPayout.setText(OddsUtil.formatCashShort(winAmount.add(new BigDecimal(mPlacedParlay.amountRisked)).toPlainString()));
                // For example, three legs give "3-Leg Parlay (" followed by the odds as OddsUtil
                // displays them.
                mEventTitle.setText(String.format("%d-Leg Parlay (%s)", mPlacedParlay.parlayLegs.size(), OddsUtil.displayOddsNumber(mPlacedParlay.odds)));

                // Shows the submission date only, abbreviated, in the device locale.
                String submittedDate = DateUtils.formatDateTime(this, mPlacedParlay.submittedEpoch.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                switch (mPlacedParlay.result) {
                    case WIN:
                        int finalStart = submittedDate.length() + 1;
                        SpannableString finalResultText = new SpannableString(String.format("%s\n%s", submittedDate, "Win"));
                        finalResultText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green_700)), finalStart, finalResultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finalResultText.setSpan(new StyleSpan(Typeface.BOLD), finalStart, finalResultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    // On a loss, the win and payout text already set above is struck through, not
                    // replaced, so the amounts stay readable.
                    case LOSS:
                        SpannableString loserPayoutText = new SpannableString(mToWin.getText());
                        loserPayoutText.setSpan(new StrikethroughSpan(), 0, loserPayoutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mToWin.setText(loserPayoutText);

                        SpannableString loserTotalPayoutText = new SpannableString(mTotalPayout.getText());
                        loserTotalPayoutText.setSpan(new StrikethroughSpan(), 0, loserTotalPayoutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTotalPayout.setText(loserTotalPayoutText);
                        break;
                    case PUSH:
                        SpannableString pushResultText = new SpannableString(String.format("%s\n%s", submittedDate, "Push"));
                        pushResultText.setSpan(new StyleSpan(Typeface.BOLD), pushResultText.length() - 4, pushResultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        int openStart = submittedDate.length() + 1;
                        SpannableString pendingResultText = new SpannableString(String.format("%s\n%s", submittedDate, "Open"));
                        pendingResultText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_800)), openStart, pendingResultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pendingResultText.setSpan(new StyleSpan(Typeface.BOLD), pendingResultText.length() - 4, pendingResultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }

                mScrollView.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the "L10" line from the recent-record snapshot. Results are counted in query order,
     * newest first. Profit adds each win amount and subtracts each lost stake, while a push
     * changes neither.
     */
    private void renderLastTenDetails(QuerySnapshot snapshot) {
        int wins = 0;
        int losses = 0;
        int pushes = 0;
        BigDecimal total = BigDecimal.ZERO;

        for (DocumentSnapshot snap : snapshot.getDocuments()) {
            // Documents with no result field are skipped and do not count toward the ten.
            if (!snap.contains("result")) continue;

            PlacedWager pick = snap.toObject(PlacedWager.class);
            if (pick.result == PlacedWagerResult.WIN) {
                total = total.add(OddsUtil.calculateWinAmount(pick.odds, pick.amountRisked));
                wins++;
            } else if (pick.result == PlacedWagerResult.LOSS) {
                losses++;
                total = total.subtract(new BigDecimal(pick.amountRisked));
            } else if (pick.result == PlacedWagerResult.PUSH) {
                pushes++;
            }

            // Only the ten most recent graded wagers count
            if (wins + losses + pushes == 10) {
                break;
            }
        }

        // A total of exactly zero counts as no profit, so it shows in red without a plus sign. For
        // the record, 6 wins, 3 losses and 1 push give "6-3-1"; with no pushes the third number is
        // dropped, as in "6-4".
        boolean gainedProfit = total.compareTo(BigDecimal.ZERO) > 0;
        String formattedAmount = String.format(Locale.ENGLISH, "L10: <b>%d-%d%s (<font color='%s'>%s</font>)</b>",
                wins,
                losses,
                pushes > 0 ? "-" + pushes : "",
                gainedProfit ? "#388E3C" : "#f44336",
                (gainedProfit ? "+" : "") + OddsUtil.formatCashShort(total.toPlainString()));

        mLastTenPerformance.setText(Html.fromHtml(formattedAmount));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes every Firestore registration so that no callback touches views after the
        // activity is gone.
        mLastTenListener.remove();
        mSubscribedToPickerListener.remove();
        mFollowersListener.remove();
        mListener.remove();
        super.onDestroy();
    }

    /**
     * Key of the parlay document, stored under the extra name "wagerKey" by newInstance.
     */
    private String getParlayId() {
        return getIntent().getStringExtra("wagerKey");
    }

    /**
     * The parlay passed as a Serializable extra. It is read again on each call and supplies the
     * userKey that onCreate needs before the Firestore document loads.
     */
    private PlacedParlay getParlay() {
        return (PlacedParlay) getIntent().getSerializableExtra("parlay");
    }

    /**
     * Both extras must be set, because onCreate reads the parlay's userKey straight away.
     */
    public static void newInstance(Context context, String wagerKey, PlacedParlay parlay) {
        Intent intent = new Intent(context, SingleParlayActivity.class);
        intent.putExtra("wagerKey", wagerKey);
        intent.putExtra("parlay", parlay);
        context.startActivity(intent);
    }

    /**
     * Shows one row per leg using the completed-wager row, with the risk amount hidden and the
     * event start time used.
     */
    private static class ParlayLegsAdapter extends RecyclerView.Adapter<CompletedWagerHolder> {

        /**
         * Stays an empty list until setLegs is first called, so getItemCount returns 0 before the
         * parlay loads.
         */
        private List<PlacedWager> parlayLegs = Collections.emptyList();

        @NonNull
        @Override
        public CompletedWagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The hide and start-time settings are applied once per holder here, so every recycled
            // row keeps them.
            CompletedWagerHolder holder = new CompletedWagerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_completed_wager, parent, false));
            holder.hideRiskAmount();
            holder.useEventStartEpoch();

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CompletedWagerHolder holder, int position) {
            PlacedWager wager = parlayLegs.get(position);
            holder.setWager(null, wager);
            // Tapping a row goes to the event given by that leg's wagerEventId.
            holder.sendClickToEvent(wager.wagerEventId);
        }

        @Override
        public int getItemCount() {
            return parlayLegs.size();
        }

        /**
         * Replaces the list as a whole, using it as given, and redraws every row.
         */
        public void setLegs(List<PlacedWager> legs) {
            this.parlayLegs = legs;
            notifyDataSetChanged();
        }
    }
}
