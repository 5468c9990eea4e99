/*
 * Shows the signed-in user's Firestore bet slip as a parlay, checks whether its picks can be
 * combined, and submits a parlay document for the amount entered. Each time the slip snapshot
 * changes, the adapter's onDataChanged sets which of the empty view, error card, risk field and
 * button are shown, and re-attaches the button's click handler. The risk TextWatcher re-renders
 * the button text as the user types. Both the shown payout and the submitted parlay read the int
 * "odds" from the "parlayodds" preferences. The adapter listens only between onStart and onStop.
 */
package com.altaren.sharkpick.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.BuildConfig;
import com.altaren.sharkpick.LoggedInActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.fragment.PendingParlayDialogFragment;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedParlayResult;
import com.altaren.sharkpick.model.PlacedParlayStatus;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

public class ParlayFragment extends Fragment {

  public static ParlayFragment instantiate() {
    return new ParlayFragment();
  }

  @BindView(R.id.shark_book_parlay_errors_card) View mErrorsView;
  @BindView(R.id.shark_book_parlay_slip_recycler) RecyclerView mSlipRecycler;
  @BindView(R.id.shark_book_parlay_slip_empty) View mSlipEmpty;
  @BindView(R.id.shark_book_parlay_errors) TextView mErrorsText;
  @BindView(R.id.shark_book_parlay_risk) EditText mRisk;
  @BindView(R.id.shark_book_parlay_risk_container) View mRiskContainer;
  @BindView(R.id.shark_book_parlay_button) MaterialButton mBetButton;

  /**
   * Built in onViewCreated, so onStart's startListening relies on the view having been created
   * first.
   */
  private FirestoreRecyclerAdapter<BetSlipItem, ParlaySlipItemHolder> mSlipAdapter;
  /**
   * Opened in onAttach, before any view callback reads it; a missing "odds" key reads as 0.
   */
  private SharedPreferences mParlayOddsPrefs;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Taken from the application context, so the preferences object does not hold on to the
    // activity.
    mParlayOddsPrefs = context.getApplicationContext().getSharedPreferences("parlayodds", Context.MODE_PRIVATE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_parlay, container, false);
  }

  /**
   * Risk must parse as a number above zero, or the button is disabled and shows no amounts.
   * "To Collect" is risk plus win amount, so a risk of 10 with a win amount of 15 shows 25. A
   * trailing ".00" is stripped from both amounts.
   */
  private void renderParlayButtonText(String risk) {
    // The isCreatable check comes first so that text such as "" or "abc" never reaches the
    // BigDecimal constructor, which would throw NumberFormatException.
    if (NumberUtils.isCreatable(risk) && new BigDecimal(risk).signum() > 0) {
      String humanReadableRisk = OddsUtil.formatCash(risk).replace(".00", "");
      // The stored int odds are passed as a string, the same value that submitParlay stores on the
      // parlay.
      BigDecimal toPayout = OddsUtil.calculateWinAmount(String.valueOf(mParlayOddsPrefs.getInt("odds", 0)), risk);
      String humanReadableToPayout = OddsUtil.formatCash(new BigDecimal(risk).add(toPayout).toPlainString()).replace(".00", "");
      mBetButton.setText(Html.fromHtml(String.format("Place Parlay <strong>%s</strong><br/><small>To Collect <strong>%s</strong></small>", humanReadableRisk, humanReadableToPayout)));
      mBetButton.setEnabled(true);
    } else {
      mBetButton.setText(Html.fromHtml("Place Parlay<br/><small>To Collect</small>"));
      mBetButton.setEnabled(false);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    // Only afterTextChanged acts, re-rendering the button text and enabled state for every edit of
    // the risk.
    mRisk.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        renderParlayButtonText(editable.toString());
      }
    });
    // Slip items live under users/{uid}/betslip for the current Firebase user.
    CollectionReference query = FirebaseFirestore.getInstance()
        .collection("users")
        .document(FirebaseAuth.getInstance().getUid())
        .collection("betslip");
    FirestoreRecyclerOptions<BetSlipItem> options = new FirestoreRecyclerOptions.Builder<BetSlipItem>()
        .setQuery(query, BetSlipItem.class)
        .build();
    mSlipAdapter = new FirestoreRecyclerAdapter<BetSlipItem, ParlaySlipItemHolder>(options) {
      @Override
      public ParlaySlipItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ParlaySlipItemHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.list_item_bet_slip, viewGroup, false));
      }

      @Override
      protected void onBindViewHolder(ParlaySlipItemHolder parlaySlipItemHolder,
          int position,
          BetSlipItem betSlipItem) {
        parlaySlipItemHolder.setItem(betSlipItem);
      }

      @Override
      public void onDataChanged() {
        super.onDataChanged();
        // With one pick, empty is false and atLeastTwoPicks is false, so a valid single pick shows
        // "Add more picks" below.
        boolean empty = getItemCount() == 0;
        boolean atLeastTwoPicks = getItemCount() > 1;
        mSlipEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mBetButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The snapshot is copied into an array that the click listener captures, so a submit sends
        // the items from the latest data change.
        BetSlipItem[] items = getSnapshots().toArray(new BetSlipItem[]{});
        boolean valid = OddsUtil.parlayValid(Arrays.asList(items));
        // The risk field appears only for two or more picks that parlayValid accepts.
        mRiskContainer.setVisibility(atLeastTwoPicks && valid ? View.VISIBLE : View.GONE);

        // Empty slip hides the error card; an invalid combination shows the combination error; a
        // valid single pick shows the add-more error; otherwise the button becomes usable.
        if (!empty) {
          if (valid) {
            if (atLeastTwoPicks) {
              mErrorsView.setVisibility(View.GONE);
              mBetButton.setEnabled(true);
              // This may disable the button again when the risk is not a number above zero,
              // overriding the enable above.
              renderParlayButtonText(mRisk.getText().toString().trim());

              // The listener is replaced on every data change, so it always holds the current
              // items array.
              mBetButton.setOnClickListener(v -> {
                LoggedInActivity activity = (LoggedInActivity) v.getContext();
                AnalyticsUtil.sendAnalytic(activity, "parlay_slip_submitted");
                String risk = mRisk.getText().toString().trim();
                // The balance string and the risk compare as BigDecimals, and equality passes: a
                // balance of 50 allows a risk of 50 but not 50.01.
                boolean sufficientFunds = new BigDecimal(activity.getSignedInUser().balance).compareTo(new BigDecimal(risk)) >= 0;
                if (sufficientFunds) {
                  // Disabled before submitting so a second tap cannot send the parlay twice;
                  // clearing the risk in submitParlay keeps it disabled through the TextWatcher.
                  mBetButton.setEnabled(false);
                  submitParlay(risk, Arrays.asList(items));
                } else {
                  Toast toast = Toast.makeText(getContext(), String.format("You don't have %s chips!", OddsUtil.formatCash(risk).replace(".00", "")), Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              });
            } else {
              mErrorsView.setVisibility(View.VISIBLE);
              mErrorsText.setText("Add more picks to create a parlay.");
              mBetButton.setEnabled(false);
              mBetButton.setText(Html.fromHtml("Place Parlay<br/><small>To Collect</small>"));
            }
          } else {
            mErrorsView.setVisibility(View.VISIBLE);
            mErrorsText.setText("The selections cannot be combined on the same parlay.");
            mBetButton.setEnabled(false);
            mBetButton.setText(Html.fromHtml("Place Parlay<br/><small>To Collect</small>"));
          }
        } else {
          mErrorsView.setVisibility(View.GONE);
          mBetButton.setEnabled(false);
          mBetButton.setText(Html.fromHtml("Place Parlay<br/><small>To Collect</small>"));
        }
      }
    };
    mSlipRecycler.setAdapter(mSlipAdapter);
    mSlipRecycler.addItemDecoration(new DividerItemDecoration(
        view.getContext(),
        DividerItemDecoration.VERTICAL));
    ((SimpleItemAnimator) mSlipRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
  }

  /**
   * Builds a PlacedParlay from the risk and slip items and writes it as a new document. It then
   * collapses the parent's slip, clears the risk, and opens the pending dialog for that document.
   */
  private void submitParlay(String risk, List<BetSlipItem> slipItems) {
    PlacedParlay parlay = new PlacedParlay();
    parlay.amountRisked = risk;
    parlay.odds = String.valueOf(mParlayOddsPrefs.getInt("odds", 0));

    // A set, so two picks on the same event add its key only once to parlayEventIds.
    Set<String> eventKeys = new HashSet<>();
    for (BetSlipItem slipItem : slipItems) {
      eventKeys.add(slipItem.event.key);
    }

    Map<String, PlacedWager> pickWagerMap = new HashMap<>();
    for (BetSlipItem slipItem : slipItems) {
      // Legs are keyed by event key, wager type name and pick name joined together, so a second
      // item with the same three values replaces the first in the map.
      String pickWagerKey = slipItem.event.key + slipItem.wager.wagerType.name() + slipItem.wagerPick.name();
      PlacedWager placedWager = OddsUtil.createPlacedWager(slipItem.wager, slipItem.wagerPick, "0", slipItem.event);
      pickWagerMap.put(pickWagerKey, placedWager);
    }

    parlay.parlayLegs = pickWagerMap;
    parlay.parlayEventIds = new ArrayList<>(eventKeys);

    // Tags the parlay with the platform and the app's version code, e.g. "android:" followed by
    // that code.
    parlay.source = "android:" + BuildConfig.VERSION_CODE;
    parlay.status = PlacedParlayStatus.SUBMITTED;
    parlay.result = PlacedParlayResult.PENDING;
    parlay.userKey = FirebaseAuth.getInstance().getUid();

    DocumentReference doc = FirebaseFirestore.getInstance().collection("placedParlays").document();
    doc.set(parlay);
    ((SharkBookHomeFragment) getParentFragment()).collapseSlip();
    // Clearing the text fires the TextWatcher, which resets the button to its disabled,
    // amount-free label.
    mRisk.setText("");
    PendingParlayDialogFragment.instantiate(doc.getId())
        .show(getFragmentManager(), PendingParlayDialogFragment.class.getName());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Starts the Firestore listener, which delivers snapshots to onDataChanged.
    mSlipAdapter.startListening();
  }

  @Override
  public void onStop() {
    // Stops the listener before super.onStop, so no snapshot updates reach the views while the
    // fragment is stopped.
    mSlipAdapter.stopListening();
    super.onStop();
  }
}
