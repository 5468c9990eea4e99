/*
 * Drives the cashier screen from one Firestore listener on the signed-in user's document, active
 * between onStart and onStop. Each snapshot redraws the balance and both timed buttons through
 * renderTimedButton. The two buttons create request documents for the server, a free chip request
 * or a free wheel spin, and hand their ids to a dialog or to WheelActivity. Logout signs out and
 * restarts the app from StartupActivity with a cleared task.
 */
package com.altaren.sharkpick.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.StartupActivity;
import com.altaren.sharkpick.WheelActivity;
import com.altaren.sharkpick.fragment.ChipsCollectedDialog;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.model.WheelSpin;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Arrays;
import java.util.Date;

/**
 * The cashier: the user's balance, free chips and the free wheel spin once their times have
 * passed, and logout.
 */
public class CashierFragment extends Fragment {
    private static final String TAG = CashierFragment.class.getName();

    private TextView mBalance;
    private Button mFreeChipsButton;
    private Button mFreeSpinButton;
    private ListenerRegistration mUserListener;

    public static CashierFragment instantiate() {
        return new CashierFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cashier, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mBalance = view.findViewById(R.id.cashier_balance);
        mFreeChipsButton = view.findViewById(R.id.cashier_free_chips_button);
        mFreeSpinButton = view.findViewById(R.id.cashier_free_spin_button);

        // The click handlers only start requests; each button's enabled state and text come from
        // the user snapshot.
        mFreeChipsButton.setOnClickListener(v -> collectFreeChips());
        mFreeSpinButton.setOnClickListener(v -> spinFreeWheel());
        view.findViewById(R.id.cashier_logout_button).setOnClickListener(v -> {
            // Signing out comes first, so StartupActivity starts with no signed-in user. The
            // clear-task flags drop this screen and the rest of the back stack.
            FirebaseAuth.getInstance().signOut();
            startActivity(new Intent(v.getContext(), StartupActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mUserListener = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((value, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to user node", e.getCause());
                        return;
                    }

                    // A missing user document leaves the views as they were.
                    if (value.exists()) {
                        User user = value.toObject(User.class);
                        mBalance.setText(OddsUtil.formatCash(user.balance));
                        renderTimedButton(mFreeChipsButton, user.nextFreeChipCollection, "Collect Free Chips", "Free chips");
                        renderTimedButton(mFreeSpinButton, user.nextFreeSpin, "Spin the Wheel for Free", "Free spin");
                    }
                });
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart, so no snapshot touches the views while the
        // fragment is stopped.
        mUserListener.remove();
        super.onStop();
    }

    /**
     * Enables the button once the time has passed (or was never set); otherwise says when.
     */
    private void renderTimedButton(Button button, Date availableAt, String readyText, String name) {
        // A time equal to now counts as passed because after is strict. A time one minute ahead
        // shows the name and that time instead. A null time never reaches formatDateTime because
        // the ternary picks readyText first.
        boolean ready = availableAt == null || !availableAt.after(new Date());
        button.setEnabled(ready);
        button.setText(ready ? readyText : String.format("%s at %s", name,
                DateUtils.formatDateTime(getActivity(), availableAt.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL)));
    }

    /**
     * Writes an UNPROCESSED request for the server to accept, and shows the dialog watching it.
     */
    private void collectFreeChips() {
        // Disabled at once so a double tap makes only one request. The next user snapshot sets the
        // button again from nextFreeChipCollection.
        mFreeChipsButton.setEnabled(false);
        // The id exists before the write lands, so the dialog can be told which request to watch.
        DocumentReference request = FirebaseFirestore.getInstance().collection("freeChipRequests").document();
        request.set(ImmutableMap.of(
                "status", "UNPROCESSED",
                "userId", FirebaseAuth.getInstance().getUid(),
                "requestedEpoch", FieldValue.serverTimestamp()));
        ChipsCollectedDialog.instantiate(request.getId())
                .show(getFragmentManager(), ChipsCollectedDialog.class.getName());
    }

    /**
     * Submits a free spin the way WheelActivity submits a respin, then opens the wheel on it.
     */
    private void spinFreeWheel() {
        mFreeSpinButton.setEnabled(false);
        DocumentReference wheelSpinDoc = FirebaseFirestore.getInstance().collection("wheelSpins").document();
        WheelSpin spin = new WheelSpin();
        spin.freeSpin = true;
        // spinId repeats the document's own id, so the spin carries that id inside its data.
        spin.spinId = wheelSpinDoc.getId();
        spin.state = WheelSpin.State.SUBMITTED;
        spin.submittedEpoch = new Date();
        spin.userId = FirebaseAuth.getInstance().getUid();
        // A hundredth of the gold wheel's rewards: WheelActivity tells a free winner they would
        // have won 100 times as much on the gold wheel.
        spin.potentialRewards = Arrays.asList(50, 100, 250, 500, 1000);
        wheelSpinDoc.set(spin);

        // Opens the wheel without waiting for the write, passing the new id and the same reward
        // list.
        WheelActivity.newInstance(getActivity(), spin.spinId, true, spin.potentialRewards);
    }
}
