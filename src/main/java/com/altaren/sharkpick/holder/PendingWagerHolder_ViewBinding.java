/*
 * Connects a PendingWagerHolder to its row views and later disconnects it. The constructor looks
 * each view up by id and stores it in the holder's matching field, and unbind clears those fields
 * so the holder stops referring to the views.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class PendingWagerHolder_ViewBinding implements Unbinder {
  private PendingWagerHolder target;

  public PendingWagerHolder_ViewBinding(PendingWagerHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row or names a view of another type; the
    // quoted field name appears in that error.
    target.mWagerEventName = Utils.findRequiredViewAsType(source, R.id.pending_wager_event_name, "field 'mWagerEventName'", TextView.class);
    target.mEventDate = Utils.findRequiredViewAsType(source, R.id.pending_wager_event_date, "field 'mEventDate'", TextView.class);
    target.mWagerPick = Utils.findRequiredViewAsType(source, R.id.pending_wager_pick, "field 'mWagerPick'", TextView.class);
    target.mPickLeague = Utils.findRequiredViewAsType(source, R.id.pending_wager_league, "field 'mPickLeague'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.pending_wager_amount, "field 'mAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingWagerHolder target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWagerEventName = null;
    target.mEventDate = null;
    target.mWagerPick = null;
    target.mPickLeague = null;
    target.mAmount = null;
  }
}
