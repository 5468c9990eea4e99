/*
 * Finds the dialog's four bound views by id when ButterKnife.bind runs in onViewCreated and sets
 * them to null on unbind. Each lookup throws if the id is absent from
 * fragment_free_chips_collected or the view has another type. So the layout must provide the
 * balance text, message text, check view and flipper.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cdflynn.android.library.checkview.CheckView;

import com.altaren.sharkpick.R;

public class ChipsCollectedDialog_ViewBinding implements Unbinder {
  private ChipsCollectedDialog target;

  @UiThread
  public ChipsCollectedDialog_ViewBinding(ChipsCollectedDialog target, View source) {
    this.target = target;

    // All four views are required; the assignment order does not matter, since each lookup is
    // independent.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_balance, "field 'mBalance'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_message, "field 'mMessage'", TextView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_check, "field 'mCheckView'", CheckView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.free_chips_dialog_flipper, "field 'mFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipsCollectedDialog target = this.target;
    // A second unbind throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalance = null;
    target.mMessage = null;
    target.mCheckView = null;
    target.mFlipper = null;
  }
}
