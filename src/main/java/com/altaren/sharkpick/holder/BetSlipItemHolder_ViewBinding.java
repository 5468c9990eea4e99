/*
 * Binds the four views a BetSlipItemHolder needs (remove button, selection and event texts, and
 * stake field) by id and type from the row view. It throws if any of them is missing or of the
 * wrong class.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class BetSlipItemHolder_ViewBinding implements Unbinder {
    private BetSlipItemHolder target;

    @UiThread
    public BetSlipItemHolder_ViewBinding(BetSlipItemHolder target, View source) {
        this.target = target;

        target.mRemoveFromSlipButton = Utils.findRequiredViewAsType(source, R.id.bet_slip_remove_from_slip_button, "field 'mRemoveFromSlipButton'", Button.class);
        target.mSelection = Utils.findRequiredViewAsType(source, R.id.bet_slip_list_item_selection, "field 'mSelection'", TextView.class);
        target.mEvent = Utils.findRequiredViewAsType(source, R.id.bet_slip_list_item_event, "field 'mEvent'", TextView.class);
        target.mRisk = Utils.findRequiredViewAsType(source, R.id.bet_slip_list_item_risk, "field 'mRisk'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BetSlipItemHolder target = this.target;
        // target also serves as the bound flag; it is cleared right after this check, so a second
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbinding, the holder keeps no references to its row's views, and any later use of
        // these fields will throw.
        target.mRemoveFromSlipButton = null;
        target.mSelection = null;
        target.mEvent = null;
        target.mRisk = null;
    }
}
