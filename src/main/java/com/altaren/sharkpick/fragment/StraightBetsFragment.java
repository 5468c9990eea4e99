/*
 * Shows the signed-in user's bet slip as a live Firestore list and turns its entries into straight
 * wagers. onViewCreated binds the views and builds the adapter, and onStart and onStop start and
 * stop its listening. Each data change picks out the entries whose stake is a positive number,
 * writes their stake and payout totals onto the bet button, and installs a click handler. That
 * handler writes the wagers in one batch and opens a pending-bets dialog.
 * mCollapseSlipWhenSlipEmptied carries a full submission forward, so the parent's slip collapses
 * the next time the list reports empty.
 */
package com.altaren.sharkpick.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.altaren.sharkpick.LoggedInActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.fragment.home.SharkBookHomeFragment;
import com.altaren.sharkpick.holder.BetSlipItemHolder;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.SlipSubmission;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class StraightBetsFragment extends Fragment {
    private static final String TAG = StraightBetsFragment.class.getName();
    /**
     * Built in onViewCreated, which runs before onStart, so the listening calls below always find
     * it set.
     */
    private FirestoreRecyclerAdapter<BetSlipItem, BetSlipItemHolder> mSlipAdapter;

    @BindView(R.id.shark_book_bet_slip_recycler)
    RecyclerView mSlipRecycler;

    @BindView(R.id.shark_book_bet_slip_empty)
    View mSlipEmpty;

    @BindView(R.id.shark_book_bet_button)
    MaterialButton mBetButton;
    private Unbinder mUnbinder;
    /**
     * Set only when a submission took every slip entry, and read and cleared the next time the
     * adapter reports an empty slip.
     */
    boolean mCollapseSlipWhenSlipEmptied = false;

    public static StraightBetsFragment instantiate() {
        return new StraightBetsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_straight_bets, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        mSlipAdapter.startListening();
    }

    @Override
    public void onStop() {
        // Listening stops before the superclass call, so no snapshot reaches the bound views while
        // the fragment is stopped.
        mSlipAdapter.stopListening();

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        String myUserId = FirebaseAuth.getInstance().getUid();
        // The slip lives under the current user's document, so this needs a signed-in user.
        CollectionReference myBetSlip = db.collection("users").document(myUserId)
                .collection("betslip");

        FirestoreRecyclerOptions<BetSlipItem> options = new FirestoreRecyclerOptions.Builder<BetSlipItem>()
                .setQuery(myBetSlip, BetSlipItem.class)
                .build();
        mSlipAdapter = new FirestoreRecyclerAdapter<BetSlipItem, BetSlipItemHolder>(options) {
            @NonNull
            @Override
            public BetSlipItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BetSlipItemHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_bet_slip, parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull BetSlipItemHolder holder, int position,
                                            @NonNull BetSlipItem model) {
                holder.setItem(model);
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();

                // An empty slip shows the placeholder and hides the button. Otherwise the
                // placeholder hides and the button shows.
                boolean isEmpty = getItemCount() == 0;
                mSlipEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                mBetButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                if (!isEmpty) {
                    // Takes a copy of the current snapshot list, so the click handler later counts
                    // and submits the entries as they were at this change.
                    BetSlipItem[] betSlip = getSnapshots().toArray(new BetSlipItem[0]);
                    List<SlipSubmission> readyBets = findReadyToSubmitBets(betSlip);
                    // The button stays disabled until at least one entry has a valid stake. This
                    // call also re-enables it after a click disabled it, as long as ready bets
                    // remain.
                    mBetButton.setEnabled(!readyBets.isEmpty());

                    BigDecimal totalRisked = BigDecimal.ZERO;
                    BigDecimal totalToCollect = BigDecimal.ZERO;

                    // For each ready bet, its stake is added to the amount risked, and the stake
                    // plus its winnings is added to the amount to collect. Winnings come from the
                    // wager's odds and amountRisked. For example, stakes of 10 and 5 give 15
                    // risked, and 15 plus both winnings to collect.
                    for (SlipSubmission bet : readyBets) {
                        BigDecimal amount = new BigDecimal(bet.amount);
                        totalRisked = totalRisked.add(amount);
                        BigDecimal winnings = OddsUtil.calculateWinAmount(bet.placedWager.odds,
                                bet.placedWager.amountRisked);
                        totalToCollect = totalToCollect.add(amount.add(winnings));
                    }

                    String betCount = NumberFormat.getInstance().format(readyBets.size());
                    // Whole amounts lose their trailing cents: a formatted 15.00 shows as 15.
                    // replace removes every ".00" in the text, not only the last one.
                    String totalRiskedString = OddsUtil.formatCash(totalRisked.toPlainString())
                            .replace(".00", "");
                    String totalToCollectString = OddsUtil.formatCash(totalToCollect.toPlainString())
                            .replace(".00", "");

                    // One ready bet shows its stake and payout. None ready leaves bare labels on
                    // the disabled button. Two or more ready bets also show the count, as in Place
                    // 3 Bets.
                    if (readyBets.size() == 1) {
                        String placeBet = "Place Bet <strong>%s</strong><br /><small>To Collect <strong>%s</strong></small>";
                        Spanned html = Html.fromHtml(String.format(placeBet, totalRiskedString,
                                totalToCollectString));
                        mBetButton.setText(html);
                    } else if (readyBets.isEmpty()) {
                        String placeBets = "Place Bet<br /><small>To Collect</small>";
                        Spanned html = Html.fromHtml(placeBets);
                        mBetButton.setText(html);
                    } else {
                        String placeBets = "Place %s Bets <strong>%s</strong><br /><small>To Collect <strong>%s</strong></small>";
                        Spanned html = Html.fromHtml(String.format(placeBets, betCount, totalRiskedString,
                                totalToCollectString));
                        mBetButton.setText(html);
                    }

                    // An effectively final copy is needed because the lambda below captures the
                    // total.
                    BigDecimal finalTotalRisked = totalRisked;
                    // Each data change replaces the listener, so a click always acts on the
                    // readyBets and betSlip of the latest change.
                    mBetButton.setOnClickListener((v) -> {
                        LoggedInActivity activity = (LoggedInActivity) v.getContext();
                        AnalyticsUtil.sendAnalytic(activity, "bet_slip_submitted");

                        BigDecimal userBalance = new BigDecimal(activity.getSignedInUser().balance);
                        // Only the amount risked is checked against the balance, and equality
                        // passes: a balance of 15 can cover bets risking 15.
                        boolean canAffordBet = userBalance.compareTo(finalTotalRisked) >= 0;
                        if (canAffordBet) {
                            // Blocks a second click while this batch is pending. The next data
                            // change re-enables the button if ready bets remain.
                            mBetButton.setEnabled(false);

                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                            List<String> placedWagerIds = new ArrayList<>();
                            CollectionReference placedWagerCollection =
                                    db.collection("placedWagers");
                            WriteBatch writeBatch = db.batch();

                            // document() assigns each new wager an id right away, so the ids are
                            // known before the commit. The batch then writes all wagers together
                            // or none of them.
                            for (SlipSubmission bet : readyBets) {
                                DocumentReference documentReference = placedWagerCollection.document();
                                writeBatch.set(documentReference, bet.placedWager);
                                placedWagerIds.add(documentReference.getId());
                            }

                            // A partial submission leaves the flag unset, so the slip stays open
                            // while the unready entries remain.
                            if (readyBets.size() == betSlip.length) {
                                mCollapseSlipWhenSlipEmptied = true;
                            }
                            // The commit is not awaited, so the dialog opens at once with the new
                            // ids, whatever the write's outcome.
                            writeBatch.commit();

                            PendingBetsDialogFragment.instantiate(placedWagerIds)
                                    .show(getFragmentManager(), PendingBetsDialogFragment.class.getName());
                        } else {
                            Toast toast = Toast.makeText(
                                    getContext(), String.format("You don't have %s chips!",
                                            totalRiskedString), Toast.LENGTH_LONG);
                            toast.setGravity(android.view.Gravity.CENTER_HORIZONTAL |
                                            android.view.Gravity.CENTER_VERTICAL,
                                    0, 0);
                            toast.show();
                        }
                    });
                } else if (mCollapseSlipWhenSlipEmptied) {
                    // The flag is cleared first, so the collapse happens once per full submission.
                    // The parent must be a SharkBookHomeFragment, or the cast fails.
                    mCollapseSlipWhenSlipEmptied = false;
                    SharkBookHomeFragment parentFragment = (SharkBookHomeFragment) getParentFragment();
                    parentFragment.collapseSlip();
                }
            }

            @NonNull
            private List<SlipSubmission> findReadyToSubmitBets(BetSlipItem[] betSlip) {
                List<SlipSubmission> readySelections = new ArrayList<>();
                for (BetSlipItem item : betSlip) {
                    // A stake is ready once it is a number above zero.
                    boolean isReady = NumberUtils.isCreatable(item.amount) && NumberUtils.createBigDecimal(item.amount).signum() > 0;

                    if (isReady) {
                        SlipSubmission bet = new SlipSubmission();
                        bet.amount = NumberUtils.createBigDecimal(item.amount).toPlainString();

                        bet.type = SlipSubmission.Type.STRAIGHT;
                        bet.placedWager = OddsUtil.createPlacedWager(item.wager, item.wagerPick, bet.amount,
                                item.event);

                        readySelections.add(bet);
                    }
                }
                return readySelections;
            }
        };
        mSlipRecycler.setAdapter(mSlipAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        mSlipRecycler.addItemDecoration(dividerItemDecoration);

        RecyclerView.ItemAnimator itemAnimator = mSlipRecycler.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields, so this fragment holds no destroyed views.
        mUnbinder.unbind();
        super.onDestroyView();
    }

}
