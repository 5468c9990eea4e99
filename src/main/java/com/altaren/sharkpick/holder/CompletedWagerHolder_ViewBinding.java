/*
 * Connects a CompletedWagerHolder to its row layout. The constructor looks up each of the seven
 * views by id and stores it in the matching holder field, and unbind releases them. Every lookup
 * is required, so a layout lacking one of these ids fails at construction with an error naming the
 * field.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class CompletedWagerHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; becoming null marks the bindings as cleared.
     */
    private CompletedWagerHolder target;

    public CompletedWagerHolder_ViewBinding(CompletedWagerHolder target, View source) {
        this.target = target;

        // The quoted field description only feeds the error message when the id is missing or the
        // view has the wrong type.
        target.mWagerEventName = Utils.findRequiredViewAsType(source, R.id.completed_wager_event_name, "field 'mWagerEventName'", TextView.class);
        target.mEventDate = Utils.findRequiredViewAsType(source, R.id.completed_wager_event_date, "field 'mEventDate'", TextView.class);
        target.mWagerPick = Utils.findRequiredViewAsType(source, R.id.completed_wager_pick, "field 'mWagerPick'", TextView.class);
        target.mDeltaContainer = Utils.findRequiredViewAsType(source, R.id.completed_wager_delta_container, "field 'mDeltaContainer'", MaterialCardView.class);
        target.mDelta = Utils.findRequiredViewAsType(source, R.id.completed_wager_delta, "field 'mDelta'", TextView.class);
        target.mResult = Utils.findRequiredViewAsType(source, R.id.completed_wager_result, "field 'mResult'", TextView.class);
        target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.completed_wager_result_container, "field 'mResultContainer'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        CompletedWagerHolder target = this.target;
        // A second unbind throws instead of doing nothing, because target was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the holder from keeping the views alive after unbind.
        target.mWagerEventName = null;
        target.mEventDate = null;
        target.mWagerPick = null;
        target.mDeltaContainer = null;
        target.mDelta = null;
        target.mResult = null;
        target.mResultContainer = null;
    }
}
