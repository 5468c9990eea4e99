/*
 * Binds the four views that PendingBetsDialogFragment marks with @BindView, looking each up by id
 * in the inflated layout and casting it to the field's type. unbind nulls those fields again and
 * can run only once per binding object.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cdflynn.android.library.checkview.CheckView;

import com.altaren.sharkpick.R;

public class PendingBetsDialogFragment_ViewBinding implements Unbinder {
  private PendingBetsDialogFragment target;

  public PendingBetsDialogFragment_ViewBinding(PendingBetsDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type, so a mismatched layout shows up at bind time.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.bet_submitted_dialog_balance, "field 'mBalance'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.bet_submitted_dialog_message, "field 'mMessage'", TextView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.bet_submitted_dialog_check, "field 'mCheckView'", CheckView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.bet_submitted_dialog_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    PendingBetsDialogFragment target = this.target;
    // A second unbind throws rather than silently doing nothing; target is cleared before the
    // fields so this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalance = null;
    target.mMessage = null;
    target.mCheckView = null;
    target.mFlipper = null;
  }
}
