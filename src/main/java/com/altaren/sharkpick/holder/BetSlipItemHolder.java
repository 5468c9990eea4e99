/*
 * Recycler row for one bet slip entry that shows the chosen wager, the matchup and an editable
 * stake. setItem derives a document key from the event key, wager type and pick, fills in the
 * texts, and wires both the remove button and the stake field to that document under the signed-in
 * user's betslip collection. Each edit to the stake is written to Firestore as it happens. Each
 * rebind swaps in a fresh text watcher, so writes target the item currently shown.
 */
package com.altaren.sharkpick.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.util.OddsUtil;

public class BetSlipItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bet_slip_remove_from_slip_button)
    Button mRemoveFromSlipButton;

    @BindView(R.id.bet_slip_list_item_selection)
    TextView mSelection;

    @BindView(R.id.bet_slip_list_item_event)
    TextView mEvent;

    @BindView(R.id.bet_slip_list_item_risk)
    EditText mRisk;

    // Kept so that only this holder's own watcher is removed from the risk field
    // when the holder is rebound.
    TextWatcher mWatcher;

    public BetSlipItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setItem(BetSlipItem item) {
        // The parts are joined without separators: event key "e1", wager type name "T" and pick
        // name "P" give "e1TP". Removal and stake updates both depend on this matching the
        // existing document id.
        String slipFirebaseKey = item.event.key + item.wager.wagerType.name() + item.wagerPick.name();

        mSelection.setText(OddsUtil.describeWager(item.event, item.wager, item.wagerPick));

        // Falls back to the full team name when no abbreviation is set, whether it is null or
        // empty.
        String away = TextUtils.isEmpty(item.event.awayTeamAbbreviation)
                ? item.event.awayTeam
                : item.event.awayTeamAbbreviation;

        String home = TextUtils.isEmpty(item.event.homeTeamAbbreviation)
                ? item.event.homeTeam
                : item.event.homeTeamAbbreviation;

        // MMA bouts read "away vs. home"; every other league uses the "away @ home" form.
        if (item.event.league == League.MMA)
            mEvent.setText(String.format("%s vs. %s", away, home));
        else
            mEvent.setText(String.format("%s @ %s", away, home));

        mRemoveFromSlipButton.setOnClickListener(v -> {
            getSlipFirebase(slipFirebaseKey).delete();
        });

        // Always remove the existing text watcher before setting the text, so that
        // setText() doesn't trigger it.
        if (mWatcher != null) {
            mRisk.removeTextChangedListener(mWatcher);
        }

        // Only set the text if it's different. Otherwise we will see the cursor jump to the
        // beginning of the field any time the text changes.
        if (!mRisk.getText().toString().equals(item.amount)) {
            mRisk.setText(item.amount);
        }

        mRisk.addTextChangedListener(mWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newAmount = s.toString();
                // The stake is stored as the raw field text, so an empty or partly typed entry is
                // saved as it stands.
                getSlipFirebase(slipFirebaseKey).update("amount", newAmount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private DocumentReference getSlipFirebase(String slipFirebaseKey) {
        // The current user is resolved on each call, so the path follows whoever is signed in at
        // the moment of the click or edit.
        return FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("betslip")
                .document(slipFirebaseKey);
    }

    /**
     * INVISIBLE rather than GONE keeps the field's space, so the row layout does not shift.
     */
    protected void hideAmount() {
        mRisk.setVisibility(View.INVISIBLE);
    }
}
