/*
 * Shows one league's odds in a single fragment and, while started, keeps the user's Firestore bet
 * slip and the "betslipitems" prefs in step. Bus events for selection and deselection write or
 * delete slip documents. The snapshot listener then rebuilds the prefs from the whole slip and
 * posts BetSlipUpdatedEvent so the odds rows redraw. Slip document ids and pref keys are the same
 * string: the event key, plus the wager type name, plus the pick name. That shared string ties
 * each slip item to one row.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.bus.BetSlipUpdatedEvent;
import com.altaren.sharkpick.bus.OddDeselectedEvent;
import com.altaren.sharkpick.bus.OddSelectedEvent;
import com.altaren.sharkpick.fragment.home.SharkBookHomeFragment;
import com.altaren.sharkpick.fragment.odds.OddsFragment;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.League;
import com.squareup.otto.Subscribe;

/**
 * The odds of one league. The sportsbook home handles odd selections only while it is started, so
 * while this screen is started it keeps the user's "betslip" documents and the "betslipitems"
 * prefs itself, in the same way.
 */
public class OddsActivity extends BaseSharkActivity {
    private static final String TAG = OddsActivity.class.getName();

    private SharedPreferences mBetSlipItemPrefs;
    private CollectionReference mSlipFirebase;
    private ListenerRegistration mListener;

    public static void newInstance(Context context, FullLeague league) {
        context.startActivity(new Intent(context, OddsActivity.class)
                .putExtra("league", league));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odds);

        // Read without a null check, so the activity must be started with the league extra, as
        // newInstance does.
        FullLeague league = (FullLeague) getIntent().getSerializableExtra("league");
        Toolbar toolbar = findViewById(R.id.odds_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(league.name);

        mBetSlipItemPrefs = getApplicationContext().getSharedPreferences("betslipitems", Context.MODE_PRIVATE);
        mSlipFirebase = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("betslip");

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.odds_container, OddsFragment.instantiate(League.valueOf(league.key)))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Mirrors the slip into the prefs the odds rows read, as the sportsbook home does.
        mListener = mSlipFirebase.addSnapshotListener((value, error) -> {
            if (error != null) {
                Log.e(TAG, "Error listening to slip", error);
                return;
            }

            SharedPreferences.Editor edit = mBetSlipItemPrefs.edit();
            // Cleared first so items removed from the slip disappear from the prefs. commit writes
            // synchronously, so readers see the new keys by the time the event below is posted.
            edit.clear();
            for (BetSlipItem betSlipItem : value.toObjects(BetSlipItem.class)) {
                edit.putBoolean(betSlipItem.event.key + betSlipItem.wager.wagerType.name() + betSlipItem.wagerPick.name(), true);
            }
            edit.commit();

            SharkBus.getInstance().post(new BetSlipUpdatedEvent());
        });

        // Registered after the listener and unregistered in onStop, so selections are handled only
        // while this screen is started.
        SharkBus.getInstance().register(this);
    }

    @Subscribe
    public void onOddSelected(OddSelectedEvent oddSelectedEvent) {
        // Each pref key stands for one slip item, so this counts the slip as of the last snapshot.
        // At the limit the new selection is refused rather than replacing an existing one.
        if (mBetSlipItemPrefs.getAll().size() >= SharkBookHomeFragment.MAX_SLIP_ITEMS) {
            Toast.makeText(this, "You can only have " + SharkBookHomeFragment.MAX_SLIP_ITEMS + " selections on your bet slip", Toast.LENGTH_SHORT).show();
        } else {
            BetSlipItem betSlipItem = new BetSlipItem();
            betSlipItem.wager = oddSelectedEvent.getWager();
            betSlipItem.event = oddSelectedEvent.getEvent();
            betSlipItem.wagerPick = oddSelectedEvent.getWagerPick();
            // The id repeats the pref key, so choosing the same odd twice overwrites one document
            // instead of adding a second.
            mSlipFirebase.document(oddSelectedEvent.getEvent().key + oddSelectedEvent.getWager().wagerType.name() + oddSelectedEvent.getWagerPick().name())
                    .set(betSlipItem);
        }
    }

    @Subscribe
    public void onOddUnselected(OddDeselectedEvent oddDeselectedEvent) {
        // Deletes by the same composite id. Deleting an id that does not exist leaves the slip
        // unchanged.
        mSlipFirebase.document(oddDeselectedEvent.getEvent().key + oddDeselectedEvent.getWager().wagerType.name() + oddDeselectedEvent.getWagerPick().name())
                .delete();
    }

    @Override
    protected void onStop() {
        SharkBus.getInstance().unregister(this);
        mListener.remove();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen and returns to whatever started it, rather than navigating to a
            // declared parent.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
