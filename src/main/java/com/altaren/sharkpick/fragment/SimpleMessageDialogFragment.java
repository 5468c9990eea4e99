/*
 * Builds a one-button alert from two strings that instantiate passes through the fragment
 * arguments.
 */
package com.altaren.sharkpick.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog showing a title and a message with a single OK button that dismisses it.
 */
public class SimpleMessageDialogFragment extends DialogFragment {
    public static SimpleMessageDialogFragment instantiate(String title, String message) {
        SimpleMessageDialogFragment fragment = new SimpleMessageDialogFragment();
        // Kept in arguments rather than fields because the framework recreates the fragment
        // through its no-argument constructor and restores only its arguments, so the text
        // survives rotation.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
