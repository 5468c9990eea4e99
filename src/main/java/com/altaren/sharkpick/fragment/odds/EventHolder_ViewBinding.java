/*
 * Wires every annotated EventHolder field to its view in the event row layout and clears them on
 * unbind. The constructor looks up both containers as plain views, the two text fields as TextView
 * and the nine wager buttons as MaterialButton, so the layout must provide each id with a matching
 * view class. The target reference is non-null from construction until the first unbind, and a
 * second unbind throws. The holder's own SharedPreferences field is set in its constructor and not
 * touched here.
 */
package com.altaren.sharkpick.fragment.odds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.altaren.sharkpick.R;

public class EventHolder_ViewBinding implements Unbinder {
    private EventHolder target;

    @UiThread
    public EventHolder_ViewBinding(EventHolder target, View source) {
        this.target = target;

        // The containers only have their visibility toggled, so an untyped lookup is enough; it
        // still throws if either id is absent.
        target.mSoccerContainer = Utils.findRequiredView(source, R.id.event_soccer_container, "field 'mSoccerContainer'");
        target.mNonSoccerContainer = Utils.findRequiredView(source, R.id.event_non_soccer_container, "field 'mNonSoccerContainer'");
        target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventName'", TextView.class);
        target.mEventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'mEventDate'", TextView.class);
        target.mAwayAbbreviation = Utils.findRequiredViewAsType(source, R.id.event_away_abbreviation, "field 'mAwayAbbreviation'", TextView.class);
        target.mHomeAbbreviation = Utils.findRequiredViewAsType(source, R.id.event_home_abbreviation, "field 'mHomeAbbreviation'", TextView.class);
        // Each wager button must be a MaterialButton, since setupButton calls button-specific
        // setters; a view of any other class fails here at bind time.
        target.mHomeMoneyline = Utils.findRequiredViewAsType(source, R.id.event_home_moneyline, "field 'mHomeMoneyline'", MaterialButton.class);
        target.mAwayMoneyline = Utils.findRequiredViewAsType(source, R.id.event_away_moneyline, "field 'mAwayMoneyline'", MaterialButton.class);
        target.mHomeSpread = Utils.findRequiredViewAsType(source, R.id.event_home_spread, "field 'mHomeSpread'", MaterialButton.class);
        target.mAwaySpread = Utils.findRequiredViewAsType(source, R.id.event_away_spread, "field 'mAwaySpread'", MaterialButton.class);
        target.mOver = Utils.findRequiredViewAsType(source, R.id.event_over, "field 'mOver'", MaterialButton.class);
        target.mUnder = Utils.findRequiredViewAsType(source, R.id.event_under, "field 'mUnder'", MaterialButton.class);
        target.mSoccerAwayMl = Utils.findRequiredViewAsType(source, R.id.event_soccer_away_ml, "field 'mSoccerAwayMl'", MaterialButton.class);
        target.mSoccerTieMl = Utils.findRequiredViewAsType(source, R.id.event_soccer_tie_ml, "field 'mSoccerTieMl'", MaterialButton.class);
        target.mSoccerHomeMl = Utils.findRequiredViewAsType(source, R.id.event_soccer_home_ml, "field 'mSoccerHomeMl'", MaterialButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventHolder target = this.target;
        // Reading and nulling target before clearing the fields makes the state check the only
        // guard against double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping all fifteen references lets the views be released while the holder object
        // itself may live on.
        target.mSoccerContainer = null;
        target.mNonSoccerContainer = null;
        target.mEventName = null;
        target.mEventDate = null;
        target.mAwayAbbreviation = null;
        target.mHomeAbbreviation = null;
        target.mHomeMoneyline = null;
        target.mAwayMoneyline = null;
        target.mHomeSpread = null;
        target.mAwaySpread = null;
        target.mOver = null;
        target.mUnder = null;
        target.mSoccerAwayMl = null;
        target.mSoccerTieMl = null;
        target.mSoccerHomeMl = null;
    }
}
