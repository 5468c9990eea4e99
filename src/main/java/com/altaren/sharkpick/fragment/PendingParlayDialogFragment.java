/*
 * Shows a confirmation dialog for a single just-placed parlay and tracks it in Firestore while
 * started. instantiate stores the parlay id; onStart watches that placedParlays document and the
 * signed-in user's document. The parlay listener shows the pending view while the status is
 * SUBMITTED and otherwise shows the check and posts a delayed message to the DismissHandler; the
 * user listener keeps the balance text current, animating changes after the first value. onStop
 * removes the pending message and both listeners registered in the matching onStart.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cdflynn.android.library.checkview.CheckView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedParlayStatus;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnimationUtil;
import com.altaren.sharkpick.util.DismissHandler;
import com.altaren.sharkpick.util.OddsUtil;

public class PendingParlayDialogFragment extends DialogFragment {
    private static final String TAG = ChipsCollectedDialog.class.getName();

    /**
     * Milliseconds between showing the check and the message posted to the DismissHandler.
     */
    public static final int DIALOG_CLOSE_MILLIS = 3800;

    @BindView(R.id.bet_submitted_dialog_balance) TextView mBalance;

    @BindView(R.id.bet_submitted_dialog_message) TextView mMessage;

    @BindView(R.id.bet_submitted_dialog_check) CheckView mCheckView;

    @BindView(R.id.bet_submitted_dialog_flipper) ViewFlipper mFlipper;

    private ListenerRegistration mListener;

    private ListenerRegistration mUserListener;

    private DismissHandler mDismissHandler;

    /**
     * Previous user snapshot; null until the first one arrives, after which balance changes are
     * animated from it.
     */
    private User mUser;

    public static PendingParlayDialogFragment instantiate(String parlayId) {
        PendingParlayDialogFragment fragment = new PendingParlayDialogFragment();
        Bundle args = new Bundle();
        args.putString("parlayId", parlayId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so it exists before onStart's listeners can post to it and lasts until
        // onStop clears it.
        mDismissHandler = new DismissHandler(this);
    }

    /**
     * Subscribe to the submitted parlay and the user's balance. While the parlay is still SUBMITTED
     * the pending state is shown; once it is not, the check is shown and the dialog closes itself.
     */
    @Override
    public void onStart() {

        super.onStart();

        mListener = FirebaseFirestore.getInstance().collection("placedParlays")
                .document(getParlayId())
                .addSnapshotListener((snap, err) -> {
                    if (err != null) {
                        Log.e(TAG, "Error listening to submitted bets", err.getCause());
                        return;
                    }

                    // A missing document leaves the views as they were. Any status other than
                    // SUBMITTED counts as processed, so the check appears as soon as the status
                    // moves on, whatever it becomes.
                    if (snap.exists()) {
                        boolean processed = snap.toObject(PlacedParlay.class).status != PlacedParlayStatus.SUBMITTED;

                        if (!processed) {
                            mFlipper.setDisplayedChild(0);
                        } else {
                            mFlipper.setDisplayedChild(1);
                            mCheckView.check();
                            // Message 0 is the one onStop removes; each processed snapshot posts
                            // another.
                            mDismissHandler.sendEmptyMessageDelayed(0, DIALOG_CLOSE_MILLIS);
                        }
                    }
                });

        mUserListener = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .addSnapshotListener((snap, err) -> {
                    if (err != null) {
                        Log.e(TAG, "Error listening to user node", err.getCause());
                        return;
                    }

                    if (snap.exists()) {
                        User currentUser = snap.toObject(User.class);
                        String currentBalance = currentUser.balance;

                        // First snapshot sets formatted text; later ones animate from the old
                        // balance. mUser is kept across onStop, so after a restart the first
                        // snapshot animates too.
                        if (mUser == null) {
                            mBalance.setText(OddsUtil.formatCash(currentBalance));
                        } else {
                            AnimationUtil.animateCurrencyValueChange(mUser.balance, currentUser.balance, mBalance);
                        }

                        mUser = currentUser;
                    }
                });

    }

    private String getParlayId() {

        return getArguments().getString("parlayId");
    }

    @Override
    public void onStop() {
        // Remove the delayed message before stopping so it cannot fire afterwards, then stop both
        // listeners so no snapshot reaches the views.
        mDismissHandler.removeMessages(0);
        mListener.remove();
        mUserListener.remove();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bet_submitted, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The message is fixed because this dialog always covers exactly one parlay.
        mMessage.setText("Your parlay has been placed. Good luck!");
    }
}
