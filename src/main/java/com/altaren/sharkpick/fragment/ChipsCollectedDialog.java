/*
 * Tracks one free-chip request and the signed-in user's balance while the dialog is started.
 * onStart attaches two Firestore listeners. The request's status moves the ViewFlipper from the
 * waiting child to the checked child and, once ACCEPTED, queues a delayed dismiss through
 * DismissHandler. The user document drives the balance text, which is set directly the first time
 * and animated from the previous value afterward. onStop cancels queued dismisses and removes both
 * listeners, so they live only between onStart and onStop.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cdflynn.android.library.checkview.CheckView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnimationUtil;
import com.altaren.sharkpick.util.DismissHandler;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Arrays;
import java.util.List;

/**
 * A dialog shown to the user after they have collected chips. It shows the user's balance and
 * dismisses itself shortly after the chip request has been accepted.
 */
public class ChipsCollectedDialog extends DialogFragment {
	private static final String TAG = ChipsCollectedDialog.class.getName();
	/**
	 * Delay in milliseconds between showing the check mark and the dismiss message firing.
	 */
	public static final int DIALOG_CLOSE_MILLIS = 3800;

	private static final List<String> MESSAGES = Arrays.asList(
			"A dead shark washes ashore. You find 100 chips in its mouth.",
			"You decide to swim with the shark. You are awarded 100 chips.",
			"The shark tempts you with 100 chips. You accept the gift.",
			"The shark lets you play for free. 100 chips received.",
			"You are handed 100 chips from a shark in sunglasses. He simply grins as he hands you the cash.",
			"The shark gifts you 100 chips. You may one day be asked to repay this favor.",
			"The shark smiles and hands you 100 chips."
	);

	@BindView(R.id.free_chips_dialog_message)
	TextView mMessage;

	@BindView(R.id.free_chips_dialog_check)
	CheckView mCheckView;

	@BindView(R.id.free_chips_dialog_flipper)
	ViewFlipper mFlipper;

	@BindView(R.id.free_chips_dialog_balance)
	TextView mBalance;

	/**
	 * Created in onCreate so it exists before onStart queues anything; message code 0 is the
	 * dismiss, and onStop removes it.
	 */
	private DismissHandler mDismissHandler;
	private ListenerRegistration mListener;
	private ListenerRegistration mUserListener;
	/**
	 * Last user snapshot seen; it stays null until the first one arrives, which decides whether
	 * the balance is set directly or animated.
	 */
	private User mUser;

	public static ChipsCollectedDialog instantiate(String chipRequestId) {
		ChipsCollectedDialog dialog = new ChipsCollectedDialog();
		Bundle args = new Bundle();
		args.putString("request_id", chipRequestId);
		dialog.setArguments(args);
		return dialog;
	}

	private String getChipRequestId() {
		// The "request_id" key must match the one written by instantiate.
		return getArguments().getString("request_id");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDismissHandler = new DismissHandler(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Listen to the chip request so the transition can be animated in once it is accepted
		mListener = FirebaseFirestore.getInstance()
				.collection("freeChipRequests")
				.document(getChipRequestId())
				.addSnapshotListener((value, e) -> {
					if (e != null) {
						Log.e(TAG, "Error listening to free chip request", e.getCause());
						return;
					}

					// A document without a status field gives null here, and neither branch runs,
					// so the flipper keeps its current child.
					String status = value.getString("status");

					if ("UNPROCESSED".equals(status)) {
						mFlipper.setDisplayedChild(0);
					} else if ("ACCEPTED".equals(status)) {
						mFlipper.setDisplayedChild(1);
						mCheckView.check();

						// Close the dialog after a delay
						mDismissHandler.sendEmptyMessageDelayed(0, DIALOG_CLOSE_MILLIS);
					}
				});

		mUserListener = FirebaseFirestore.getInstance()
				.collection("users")
				.document(FirebaseAuth.getInstance().getUid())
				.addSnapshotListener((value, e) -> {
					if (e != null) {
						Log.e(TAG, "Error listening to user node", e.getCause());
						return;
					}

					// A snapshot of a missing user document is skipped, leaving the balance text
					// and mUser unchanged.
					if (value.exists()) {
						User user = value.toObject(User.class);
						String balance = user.balance;

						// The first snapshot formats the balance directly; later ones animate from
						// the previous balance string to the new one, e.g. from "100" to "200".
						if (mUser == null) {
							mBalance.setText(OddsUtil.formatCash(balance));
						} else {
							AnimationUtil.animateCurrencyValueChange(mUser.balance, balance, mBalance);
						}

						// Stored after the update so the next change animates from this balance.
						mUser = user;
					}
				});
	}

	@Override
	public void onStop() {
		// Clearing queued dismisses stops a message queued while the dialog was visible from
		// dismissing it after it has stopped.
		mDismissHandler.removeMessages(0);
		mListener.remove();
		mUserListener.remove();
		super.onStop();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_free_chips_collected, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// The message depends only on the request id, so reopening for the same request shows the
		// same text: a hash of -10 gives 10 % 7 = 3, the fourth message.
		mMessage.setText(MESSAGES.get(Math.abs(getChipRequestId().hashCode()) % MESSAGES.size()));
	}
}
