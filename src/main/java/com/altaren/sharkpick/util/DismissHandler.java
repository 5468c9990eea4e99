/*
 * Dismisses a dialog fragment when any message reaches this handler, holding the fragment weakly
 * so a pending message doesn't keep it alive.
 */
package com.altaren.sharkpick.util;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DismissHandler extends Handler {
    WeakReference<DialogFragment> mFrag;
    public DismissHandler( DialogFragment df) {
        mFrag = new WeakReference<>(df);
    }

    @Override
    public void handleMessage(Message msg)
    {
        DialogFragment df = mFrag.get();
        // A fragment that has already been collected is skipped.
        if (df != null) {
            df.dismiss();
        }
    }
}
