/*
 * Shows a confirmation dialog for one or more just-placed bets and keeps it in step with Firestore
 * while it is started. instantiate stores the bet ids in the arguments; onViewCreated reads their
 * count for the message, and onStart reads them again to watch those placedWagers documents and
 * the signed-in user's document. The wager listener switches between the pending and done views
 * and, when done, posts a delayed message to the DismissHandler; the user listener keeps the
 * balance text current. onStop removes the queued message and both listeners registered by the
 * matching onStart.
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnimationUtil;
import com.altaren.sharkpick.util.DismissHandler;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PendingBetsDialogFragment extends DialogFragment {
    private static final String TAG = ChipsCollectedDialog.class.getName();

    /**
     * Delay in milliseconds between showing the check and the message posted to the
     * DismissHandler.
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
     * Last user snapshot seen; null until the first one arrives, which decides whether the balance
     * is set directly or animated from the previous value.
     */
    private User mUser;

    /**
     * The ids are copied into an ArrayList because Bundle.putSerializable needs a Serializable and
     * a general List is not one; getSubmittedBetIds casts them back under the same "betIds" key.
     */
    public static PendingBetsDialogFragment instantiate(List<String> betIds) {
        PendingBetsDialogFragment fragment = new PendingBetsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("betIds", new ArrayList<>(betIds));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so it exists before any listener in onStart can post to it, and is
        // still there for onStop to clear.
        mDismissHandler = new DismissHandler(this);
    }

    /**
     * Subscribe to the submitted bets and the user's balance. While any bet is still SUBMITTED the
     * pending state is shown; once none is, the check is shown and the dialog closes itself.
     */
    @Override
    public void onStart() {

        super.onStart();

        // Matches the given ids against each document's id; the listener fires once with the
        // current state and again on every change to any of those wagers.
        mListener = FirebaseFirestore.getInstance().collection("placedWagers")
                .whereIn(FieldPath.documentId(), getSubmittedBetIds())
                .addSnapshotListener((snap, err) -> {
                    if (err != null) {
                        Log.e(TAG, "Error listening to submitted bets", err.getCause());
                        return;
                    }

                    // Starts true, so a snapshot with no documents counts as fully processed and
                    // shows the check. Once one SUBMITTED bet is found the flag short-circuits the
                    // test, so with three bets where the second is SUBMITTED, the third is never
                    // deserialized.
                    boolean allProcessed = true;
                    for (DocumentSnapshot doc : snap.getDocuments()) {
                        if (allProcessed && doc.toObject(PlacedWager.class).status == PlacedWagerStatus.SUBMITTED) {
                            allProcessed = false;
                        }
                    }

                    if (!allProcessed) {
                        mFlipper.setDisplayedChild(0);
                    } else {
                        mFlipper.setDisplayedChild(1);
                        mCheckView.check();
                        // Posts message 0, the same code onStop removes; every snapshot that finds
                        // all bets processed posts it again.
                        mDismissHandler.sendEmptyMessageDelayed(0, DIALOG_CLOSE_MILLIS);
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

                        // First snapshot gets plain formatted text; later ones animate from the
                        // previous balance to the new one. mUser is not cleared in onStop, so
                        // after a restart even the first snapshot animates from the last value
                        // seen.
                        if (mUser == null) {
                            mBalance.setText(OddsUtil.formatCash(currentBalance));
                        } else {
                            AnimationUtil.animateCurrencyValueChange(mUser.balance, currentUser.balance, mBalance);
                        }

                        mUser = currentUser;
                    }
                });

    }

    private ArrayList<String> getSubmittedBetIds() {

        // Unchecked cast back to the ArrayList stored by instantiate.
        return (ArrayList<String>) getArguments().getSerializable("betIds");
    }

    @Override
    public void onStop() {
        // Clear the delayed message first so it cannot be handled after the fragment stops, then
        // remove both listeners so no snapshot reaches the views.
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

        // A count of 1 gives the singular text; any other count, e.g. 3, gives "Your 3 bets have
        // been placed. Good luck!". Locale.ENGLISH fixes the digit style regardless of device
        // locale.
        int numOfBets = getSubmittedBetIds().size();

        if (numOfBets == 1) {
            mMessage.setText("Your bet has been placed. Good luck!");
        } else {
            mMessage.setText(String.format(Locale.ENGLISH, "Your %d bets have been placed. Good luck!", numOfBets));
        }


    }
}
