/*
 * Finds each of the nine pick-row views by id in the row layout and assigns it to the matching
 * PickHolder field; unbind sets the same nine fields back to null. The quoted field description is
 * what a lookup reports when its id is absent, so every id here must exist in the layout inflated
 * for the row.
 */
package com.altaren.sharkpick.fragment.picks;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.altaren.sharkpick.R;

public class PickHolder_ViewBinding implements Unbinder {
    private PickHolder target;

    @UiThread
    public PickHolder_ViewBinding(PickHolder target, View source) {
        this.target = target;

        target.mEventName = Utils.findRequiredViewAsType(source, R.id.pick_event_name, "field 'mEventName'", TextView.class);
        target.mEventLeague = Utils.findRequiredViewAsType(source, R.id.pick_event_league, "field 'mEventLeague'", TextView.class);
        target.mUnlockPickButton = Utils.findRequiredViewAsType(source, R.id.pick_unlock_pick, "field 'mUnlockPickButton'", MaterialButton.class);
        target.mPickerName = Utils.findRequiredViewAsType(source, R.id.pick_picker_name, "field 'mPickerName'", Button.class);
        target.mEventDate = Utils.findRequiredViewAsType(source, R.id.pick_event_date, "field 'mEventDate'", TextView.class);
        target.mPickQualityScore = Utils.findRequiredViewAsType(source, R.id.pick_quality_score, "field 'mPickQualityScore'", TextView.class);
        // These two are bound as plain View because their fields are declared as View, with no
        // widget cast needed.
        target.mPickAmountContainer = Utils.findRequiredView(source, R.id.pick_amount_container, "field 'mPickAmountContainer'");
        target.mPickAmount = Utils.findRequiredViewAsType(source, R.id.pick_amount, "field 'mPickAmount'", TextView.class);
        target.mPickContainer = Utils.findRequiredView(source, R.id.pick_container, "field 'mPickContainer'");
    }

    @Override
    public void unbind() {
        PickHolder target = this.target;
        // target is cleared before the fields, so a second unbind is caught here and throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEventName = null;
        target.mEventLeague = null;
        target.mUnlockPickButton = null;
        target.mPickerName = null;
        target.mEventDate = null;
        target.mPickQualityScore = null;
        target.mPickAmountContainer = null;
        target.mPickAmount = null;
        target.mPickContainer = null;
    }
}
