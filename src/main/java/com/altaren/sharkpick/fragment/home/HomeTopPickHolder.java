/*
 * Renders one highlighted wager card on the home list and wires its taps. setPick must run on each
 * bind, after the constructor has bound the views, and it sets every one of its nine views, so
 * recycled rows show only the current pick. Tapping the card calls SingleWagerActivity.newInstance
 * with the wager key and pick, and tapping the picker's name calls ProfileActivity.newInstance
 * with the author's key. The unlock button records an analytic, writes a new document to the
 * purchasedPicks Firestore collection, and then shows an unlock dialog keyed by that document's
 * id.
 */
package com.altaren.sharkpick.fragment.home;

import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleWagerActivity;
import com.altaren.sharkpick.fragment.picks.PickHolder;
import com.altaren.sharkpick.fragment.picks.PickUnlockDialogFragment;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerResult;
import com.altaren.sharkpick.model.PurchasedPick;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Set;

public class HomeTopPickHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_top_pick_card) CardView mRootCard;
    @BindView(R.id.home_top_pick_league) TextView mEventLeague;
    @BindView(R.id.home_top_pick_event_description) TextView mEventDescription;
    @BindView(R.id.home_top_pick_quality_score) TextView mQualityScore;
    @BindView(R.id.home_top_pick_quality_score_container) MaterialCardView mQualityScoreContainer;
    @BindView(R.id.home_top_pick_picker) Button mPicker;
    @BindView(R.id.home_top_pick_pick) TextView mPick;
    @BindView(R.id.home_top_pick_unlock_button) MaterialButton mUnlockButton;
    @BindView(R.id.home_top_pick_chip_amount) TextView mChipAmount;

    public HomeTopPickHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void setPick(String wagerKey, PlacedWager pick, Set<String> unlockedPickIds) {
        mUnlockButton.setVisibility(View.INVISIBLE);

        // Price tiers are checked from the highest down, so each score lands in exactly one tier:
        // 95 gets the ninety-plus price, 85 the eighty-plus price, and 79 or lower the remaining
        // price.
        if (pick.qualityScore >= 90) {
            mUnlockButton.setText(PickHolder.NINETY_PLUS_PRICE);
        } else if (pick.qualityScore >= 80) {
            mUnlockButton.setText(PickHolder.EIGHTY_PLUS_PRICE);
        } else {
            mUnlockButton.setText(PickHolder.ALL_OTHER_PRICE);
        }

        mUnlockButton.setOnClickListener(v -> {
            AnalyticsUtil.sendAnalytic(itemView.getContext(), "free_unlock_pick", ImmutableMap.of(
                    "source",
                    itemView.getContext().getClass().getName()));

            // The purchase record names the signed-in user as buyer and the pick's author as
            // seller, starts in SUBMITTED status and embeds the whole wager.
            PurchasedPick purchasedPick = new PurchasedPick();
            purchasedPick.buyerId = FirebaseAuth.getInstance().getUid();
            purchasedPick.sellerId = pick.userKey;
            purchasedPick.status = PurchasedPick.Status.SUBMITTED;
            purchasedPick.source = "betshark-chips-unlock";
            purchasedPick.placedWager = pick;

            // document() with no argument creates a reference with a fresh id on the device, so
            // the id is known before the write completes; set is not awaited, and the dialog opens
            // straight away with that id.
            DocumentReference targetRef = FirebaseFirestore.getInstance().collection("purchasedPicks").document();
            targetRef.set(purchasedPick);

            // The cast needs the row's context to be a FragmentActivity; any other context throws
            // ClassCastException when the button is tapped.
            FragmentManager fm = ((FragmentActivity)itemView.getContext()).getSupportFragmentManager();
            DialogFragment fragment = PickUnlockDialogFragment.instantiate(targetRef.getId());
            fragment.show(fm, PickUnlockDialogFragment.class.getName());
        });
        mEventLeague.setText(pick.eventLeague.shortDescription);
        mRootCard.setOnClickListener(v -> SingleWagerActivity.newInstance(
                itemView.getContext(), wagerKey, pick));

        // An empty or null abbreviation falls back to the full team name, so an away side with no
        // abbreviation shows its whole name.
        String awayDisplay = (TextUtils.isEmpty(pick.awayTeamAbbreviation)) ? pick.awayTeamName : pick.awayTeamAbbreviation;

        String homeDisplay = (TextUtils.isEmpty(pick.homeTeamAbbreviation)) ? pick.homeTeamName : pick.homeTeamAbbreviation;

        mPicker.setText(pick.userDisplayName);
        mPicker.setOnClickListener(v -> ProfileActivity.newInstance(
                itemView.getContext(),
                pick.userKey));

        // The text is parsed as HTML so the date shows in a smaller font after the matchup.
        // eventStartEpoch is treated as seconds and multiplied by 1000 to give the milliseconds
        // that DateUtils expects: 90 seconds becomes 90000.
        mEventDescription.setText(Html.fromHtml(
                String.format(
                        "%s vs. %s <small>%s</small>",
                        awayDisplay,
                        homeDisplay,
                        DateUtils.formatDateTime(
                                itemView.getContext(),
                                pick.eventStartEpoch * 1000,
                                DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL))));

        mQualityScore.setText(String.valueOf(pick.qualityScore));
        mQualityScoreContainer.setCardBackgroundColor(
                OddsUtil.getBackgroundColor(pick.qualityScore));

        mChipAmount.setVisibility(View.VISIBLE);
        String pickDescription = OddsUtil.describeWager(pick);
        mPick.setText(pickDescription);
        // Each branch sets the pick color, chip color and chip text together, so a recycled card
        // never mixes one result's color with another's amount. A win shows the computed payout
        // with a plus sign and a loss shows the risked amount with a minus sign. Any other result,
        // including none, shows the risked amount unsigned in black.
        if (pick.result == PlacedWagerResult.WIN) {
            int green = ContextCompat.getColor(itemView.getContext(), R.color.green_700);
            mPick.setTextColor(green);
            mChipAmount.setTextColor(green);
            mChipAmount.setText("+" + OddsUtil.formatCashShort(
                    OddsUtil.calculateWinAmount(pick.odds, pick.amountRisked).toPlainString()));
        } else if (pick.result == PlacedWagerResult.LOSS) {
            int red = ContextCompat.getColor(itemView.getContext(), R.color.red_500);
            mPick.setTextColor(red);
            mChipAmount.setTextColor(red);
            mChipAmount.setText("-" + OddsUtil.formatCashShort(pick.amountRisked));
        } else {
            int black = ContextCompat.getColor(itemView.getContext(), R.color.black);
            mPick.setTextColor(black);
            mChipAmount.setTextColor(black);
            mChipAmount.setText(OddsUtil.formatCashShort(pick.amountRisked));
        }
    }
}
