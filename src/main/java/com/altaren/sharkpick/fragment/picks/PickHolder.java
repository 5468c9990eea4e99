/*
 * Renders one placed wager as a pick row: a green-highlighted description of the pick, its league,
 * start time, picker, quality score and stake. setPick does all of the binding and wires taps so
 * the row opens the wager detail and the picker name opens that user's profile. The quality score
 * is shown with a colour from OddsUtil and also selects one of three price labels for the unlock
 * button, which setPick hides.
 */
package com.altaren.sharkpick.fragment.picks;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleWagerActivity;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PurchasedPick;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Set;

public class PickHolder extends RecyclerView.ViewHolder {
    private static final String TAG = PickHolder.class.getName();

    /**
     * Price labels by quality-score tier: 90 and up, 80 to 89, and everything below 80.
     */
    public static final String ALL_OTHER_PRICE = "10";
    public static final String EIGHTY_PLUS_PRICE = "25";
    public static final String NINETY_PLUS_PRICE = "50";

    @BindView(R.id.pick_event_name) TextView mEventName;
    @BindView(R.id.pick_event_league) TextView mEventLeague;
    @BindView(R.id.pick_event_date) TextView mEventDate;
    @BindView(R.id.pick_unlock_pick) MaterialButton mUnlockPickButton;
    @BindView(R.id.pick_picker_name) Button mPickerName;
    @BindView(R.id.pick_quality_score) TextView mPickQualityScore;
    @BindView(R.id.pick_amount_container) View mPickAmountContainer;
    @BindView(R.id.pick_amount) TextView mPickAmount;
    @BindView(R.id.pick_container) View mPickContainer;

    public PickHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * id is the Firestore document id of the wager. It is passed, together with the wager itself,
     * to the detail screen.
     */
    public void setPick(final String id, final PlacedWager placedWager, final Set<String> unlockedPickIds) {
        String matchString = placedWager.awayTeamName + " vs. " + placedWager.homeTeamName;
        mPickContainer.setOnClickListener(view -> {
            AnalyticsUtil.sendAnalytic(itemView.getContext(), "pick_click");
            SingleWagerActivity.newInstance(itemView.getContext(), id, placedWager);
        });

        String wagerDescription = OddsUtil.describeWager(placedWager);
        // Over, under and draw picks put the green description on its own first line above the
        // match. Side picks put the description in place of the chosen team's name.
        switch (placedWager.wagerPick) {
            case OVER:
            case UNDER:
            case DRAW:
                Spannable wordToSpan = new SpannableString(wagerDescription + "\n" + matchString);
                // The span runs from 0 to the description length, so only the first line is
                // coloured. For example, a description "Over 2.5" colours indices 0 to 8.
                wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.green_700)), 0, wagerDescription.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mEventName.setText(wordToSpan, TextView.BufferType.SPANNABLE);
                break;
            case MONEYLINE_HOME:
            case MONEYLINE_AWAY:
            case POINTSPREAD_HOME:
            case POINTSPREAD_AWAY:
                String spannableEventString;
                // A home pick keeps the away name and replaces the home name with the description.
                // An away pick does the reverse, so the chosen side stays in its usual position.
                if (placedWager.wagerPick == WagerPick.POINTSPREAD_HOME || placedWager.wagerPick == WagerPick.MONEYLINE_HOME) {
                    spannableEventString = placedWager.awayTeamName + " vs. " + wagerDescription;
                } else {
                    spannableEventString = wagerDescription + " vs. " + placedWager.homeTeamName;
                }
                Spannable eventSpan = new SpannableString(spannableEventString);
                // indexOf finds where the description starts. For example, "Bears vs. Lions -3"
                // puts it at index 10, so indices 10 to 18 turn green.
                eventSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.green_700)), spannableEventString.indexOf(wagerDescription), spannableEventString.indexOf(wagerDescription) + wagerDescription.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mEventName.setText(eventSpan, TextView.BufferType.SPANNABLE);
                break;

        }

        mUnlockPickButton.setVisibility(View.GONE);
        mPickAmount.setText(OddsUtil.formatCash(placedWager.amountRisked));

        mEventLeague.setText(placedWager.eventLeague.shortDescription);
        mPickerName.setText(placedWager.userDisplayName);
        // eventStartEpoch is in seconds while DateUtils takes milliseconds, hence the factor of
        // 1000.
        mEventDate.setText(DateUtils.formatDateTime(itemView.getContext(), placedWager.eventStartEpoch * 1000, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        mPickerName.setOnClickListener(view -> ProfileActivity.newInstance(itemView.getContext(), placedWager.userKey));
        // A missing score falls back to 50, which lands in the lowest tier. For example, null
        // shows 50 with price "10", 85 shows price "25", and 95 shows price "50".
        int qualityScore = placedWager.qualityScore != null ? placedWager.qualityScore : 50;
        mPickQualityScore.setText(String.valueOf(qualityScore));
        mPickQualityScore.setBackgroundColor(OddsUtil.getBackgroundColor(qualityScore));
        if (qualityScore >= 90) {
            mUnlockPickButton.setText(NINETY_PLUS_PRICE);
        } else if (qualityScore >= 80) {
            mUnlockPickButton.setText(EIGHTY_PLUS_PRICE);
        } else {
            mUnlockPickButton.setText(ALL_OTHER_PRICE);
        }
    }

    private void onUnlockPickClick(final PlacedWager placedWager, final View view) {
        AnalyticsUtil.sendAnalytic(itemView.getContext(), "free_unlock_pick", ImmutableMap.of("source", "pick_row"));

        PurchasedPick purchasedPick = new PurchasedPick();
        purchasedPick.buyerId = FirebaseAuth.getInstance().getUid();
        purchasedPick.sellerId = placedWager.userKey;
        purchasedPick.status = PurchasedPick.Status.SUBMITTED;
        purchasedPick.source = "betshark-chips-unlock";
        purchasedPick.placedWager = placedWager;

        DocumentReference ref = FirebaseFirestore
                .getInstance()
                .collection("purchasedPicks")
                .document();
        ref.set(purchasedPick);

        final FragmentManager fragmentManager = ((FragmentActivity) itemView.getContext()).getSupportFragmentManager();
        PickUnlockDialogFragment.instantiate(ref.getId()).show(fragmentManager, PickUnlockDialogFragment.class.getName());
    }
}
