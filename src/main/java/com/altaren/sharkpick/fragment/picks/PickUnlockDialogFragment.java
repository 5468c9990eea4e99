/*
 * Watches one purchasedPicks document, named by the unlockId argument, and switches the dialog
 * between a progress page, an insufficient-funds page and an unlocked page as the document's
 * status changes. The snapshot listener is attached in onStart and removed in onStop, together
 * with any pending close message, so nothing reacts after the dialog is stopped. On approval it
 * animates the check view and posts a delayed message to the handler created in onCreate. A button
 * opens the cashier and then dismisses the dialog.
 */
package com.altaren.sharkpick.fragment.picks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cdflynn.android.library.checkview.CheckView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.CashierActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.PurchasedPick;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.DismissHandler;

/**
 * Shows the progress of a pick unlock and closes itself once it is approved.
 */
public class PickUnlockDialogFragment extends DialogFragment {
    /***************************************************************************/
    /********************************* Constants *******************************/
    /***************************************************************************/
    public static final int PICK_UNLOCK_MILLIS = 1200; // Delay before closing the dialog after approval.

    /**
     * Child indices of the flipper. They follow the order of its children in the layout, so
     * reordering those children means changing these numbers.
     */
    private static final int PROGRESS_BAR_CHILD = 0;
    private static final int INSUFFICIENT_FUNDS_CHILD = 1;
    private static final int UNLOCKED_CHILD = 2;

    /***************************************************************************/
    /******************************* Member Vars *******************************/
    /***************************************************************************/
    private ListenerRegistration mPickUnlockListener;

    /**
     * Created in onCreate, before any view or listener exists, so both the snapshot callback and
     * onStop can use it.
     */
    Handler mCloseHandler;

    @BindView(R.id.unlock_dialog_flipper) ViewFlipper mRootFlipper;
    @BindView(R.id.unlock_dialog_check) CheckView mCheck;
    @BindView(R.id.unlock_dialog_cashier_button) Button mCashierButton;

    /***************************************************************************/
    /******************************* Constructors ******************************/
    /***************************************************************************/
    public static PickUnlockDialogFragment instantiate(final String unlockId) {
        PickUnlockDialogFragment fragment = new PickUnlockDialogFragment();

        Bundle args = new Bundle();
        args.putString("unlockId", unlockId);

        fragment.setArguments(args);

        return fragment;
    }

    /***************************************************************************/
    /********************************* Accessors *******************************/
    /***************************************************************************/
    private String getUnlockId() {
        return getArguments().getString("unlockId");
    }

    /***************************************************************************/
    /********************************* Lifecycle *******************************/
    /***************************************************************************/
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCloseHandler = new DismissHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_unlocked, container, false);
    }

    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Opens the cashier from the host activity and then dismisses the dialog.
        mCashierButton.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            AnalyticsUtil.sendAnalytic(activity, "cashier_click_pui");
            activity.startActivity(new Intent(activity, CashierActivity.class));
            dismiss();
        });

        getDialog().setTitle("Pick Unlocked");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered on every start. The returned registration is what onStop removes, which keeps
        // one listener per started period.
        mPickUnlockListener = FirebaseFirestore.getInstance()
                .collection("purchasedPicks")
                .document(getUnlockId())
                .addSnapshotListener((documentSnapshot, e) -> {
                    // A failed listen delivers a null snapshot, and a document that does not exist
                    // is skipped, so in both cases the current page stays as it was.
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        PurchasedPick purchasedPick = documentSnapshot.toObject(PurchasedPick.class);
                        // Any status other than these three leaves the page unchanged.
                        switch (purchasedPick.status) {
                            case SUBMITTED:
                                mRootFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
                                break;
                            case INSUFFICIENT_FUNDS:
                                mRootFlipper.setDisplayedChild(INSUFFICIENT_FUNDS_CHILD);
                                break;
                            case APPROVED:
                                mRootFlipper.setDisplayedChild(UNLOCKED_CHILD);
                                mCheck.check();
                                // Message 0 is the same message onStop removes. A repeated
                                // APPROVED snapshot posts it again.
                                mCloseHandler.sendEmptyMessageDelayed(0, PICK_UNLOCK_MILLIS);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // The pending close is dropped first so it cannot fire on a stopped dialog; then the
        // listener stops delivering snapshots.
        mCloseHandler.removeMessages(0);
        mPickUnlockListener.remove();
        super.onStop();
    }
}
