/*
 * Places one straight bet chosen on an event page. The event, wager and pick travel as
 * serializable extras from newInstance, and the three getters read them back on demand. onCreate
 * shows the pick and wires the button. A click validates the typed stake and reads the user's
 * document once. Only if the balance covers the stake does it write a new placedWagers document
 * and open the pending dialog on its id.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.fragment.PendingBetsDialogFragment;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;
import java.util.Collections;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Places one straight bet on a pick from an event page: takes the stake, checks it against the
 * user's balance, writes the placed wager and shows its pending dialog.
 */
public class PlaceWagerActivity extends BaseSharkActivity {

    private EditText mAmount;
    private Button mPlaceButton;

    public static void newInstance(Context context, Event event, AvailableWager wager, WagerPick wagerPick) {
        context.startActivity(new Intent(context, PlaceWagerActivity.class)
                .putExtra("event", event)
                .putExtra("wager", wager)
                .putExtra("wagerPick", wagerPick));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_wager);

        Toolbar toolbar = findViewById(R.id.place_wager_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(String.format("%s vs. %s", getEvent().awayTeam, getEvent().homeTeam));

        TextView pick = findViewById(R.id.place_wager_pick);
        pick.setText(OddsUtil.describeWager(getEvent(), getWager(), getWagerPick()));

        mAmount = findViewById(R.id.place_wager_amount);
        mPlaceButton = findViewById(R.id.place_wager_button);
        mPlaceButton.setOnClickListener(this::onPlaceWagerClicked);
    }

    private void onPlaceWagerClicked(View v) {
        String amountText = mAmount.getText().toString();
        // Rejects text that is not a number and any stake of zero or below. For example, "" and
        // "abc" fail the first test, "0" and "-5" fail the second, and "25" and "2.5" pass.
        if (!NumberUtils.isCreatable(amountText) || NumberUtils.createBigDecimal(amountText).signum() <= 0) {
            Toast.makeText(this, "Enter the chips to risk", Toast.LENGTH_SHORT).show();
            return;
        }
        // Normalised to plain notation as on the bet slip, so "1e2" is placed as "100".
        String amount = NumberUtils.createBigDecimal(amountText).toPlainString();
        // Sent once the stake passes validation but before the balance is known, so it counts
        // refused submissions too.
        AnalyticsUtil.sendAnalytic(this, "place_wager_submitted");

        FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .get()
                .addOnSuccessListener(this, snapshot -> {
                    User user = snapshot.toObject(User.class);
                    // A balance exactly equal to the stake is enough.
                    if (new BigDecimal(user.balance).compareTo(new BigDecimal(amount)) >= 0) {
                        // Blocks a second submission of the same bet.
                        mPlaceButton.setEnabled(false);
                        hideKeyboard(v);

                        // document() picks the id on the client, so the dialog can be given the id
                        // at once without waiting for the write.
                        DocumentReference placedWager = FirebaseFirestore.getInstance()
                                .collection("placedWagers")
                                .document();
                        placedWager.set(OddsUtil.createPlacedWager(getWager(), getWagerPick(), amount, getEvent()));

                        // This screen places exactly one bet, so the dialog follows a one-element
                        // list holding its id.
                        PendingBetsDialogFragment.instantiate(Collections.singletonList(placedWager.getId()))
                                .show(getSupportFragmentManager(), PendingBetsDialogFragment.class.getName());
                    } else {
                        Toast toast = Toast.makeText(this, String.format("You don't have %s chips!",
                                OddsUtil.formatCash(amount).replace(".00", "")), Toast.LENGTH_LONG);
                        toast.setGravity(android.view.Gravity.CENTER_HORIZONTAL |
                                android.view.Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up just finishes, returning to the page that opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private Event getEvent() {
        // Cast without checks, so the extras must be set as newInstance sets them.
        return (Event) getIntent().getSerializableExtra("event");
    }

    private AvailableWager getWager() {
        return (AvailableWager) getIntent().getSerializableExtra("wager");
    }

    private WagerPick getWagerPick() {
        return (WagerPick) getIntent().getSerializableExtra("wagerPick");
    }
}
