/*
 * Builds a two-button alert that asks the user to confirm leaving the app, with the app name read
 * from string resources. Confirming finishes the hosting activity, and cancelling only dismisses
 * the dialog.
 */
package com.altaren.sharkpick.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.altaren.sharkpick.R;

public class ConfirmExitDialogFragment extends DialogFragment {
    public static ConfirmExitDialogFragment instantiate() {
        return new ConfirmExitDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getActivity() is read here and again when OK is tapped, so the fragment must still be
        // attached at both points.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Confirm")
                .setMessage(String.format("Are you sure you want to exit %s?", getString(R.string.app_name)))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getActivity().finish())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
