/*
 * Binds the flipper, the check view and the cashier button by id onto a PickUnlockDialogFragment,
 * and clears those three fields on unbind. Each lookup fails with the quoted field name if its id
 * is absent from the dialog layout. A second unbind throws because the target reference is already
 * null.
 */
package com.altaren.sharkpick.fragment.picks;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cdflynn.android.library.checkview.CheckView;

import com.altaren.sharkpick.R;

public class PickUnlockDialogFragment_ViewBinding implements Unbinder {
    private PickUnlockDialogFragment target;

    @UiThread
    public PickUnlockDialogFragment_ViewBinding(PickUnlockDialogFragment target, View source) {
        this.target = target;

        target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.unlock_dialog_flipper, "field 'mRootFlipper'", ViewFlipper.class);
        target.mCheck = Utils.findRequiredViewAsType(source, R.id.unlock_dialog_check, "field 'mCheck'", CheckView.class);
        target.mCashierButton = Utils.findRequiredViewAsType(source, R.id.unlock_dialog_cashier_button, "field 'mCashierButton'", Button.class);
    }

    @Override
    public void unbind() {
        PickUnlockDialogFragment target = this.target;
        // Nulling the target before the fields is what makes this check catch a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootFlipper = null;
        target.mCheck = null;
        target.mCashierButton = null;
    }
}
