/*
 * Fills the nine view fields of WheelActivity by finding each one by id under a root view, and
 * clears them all again in unbind. Each lookup fails at once if its view is missing from the
 * layout or has another type.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rubikstudio.library.LuckyWheelView;

public class WheelActivity_ViewBinding implements Unbinder {
  private WheelActivity target;

  /**
   * With no root view given, the activity window's decor view is searched, which covers the whole
   * content set by setContentView.
   */
  public WheelActivity_ViewBinding(WheelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view must be found as the type of its field. The field name in each call is used to
   * identify the failing field.
   */
  public WheelActivity_ViewBinding(WheelActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.wheel_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLuckyWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_wheel, "field 'mLuckyWheelView'", LuckyWheelView.class);
    target.mWheelContainer = Utils.findRequiredViewAsType(source, R.id.wheel_container, "field 'mWheelContainer'", FrameLayout.class);
    target.mSpinButton = Utils.findRequiredViewAsType(source, R.id.wheel_spin_button, "field 'mSpinButton'", Button.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.wheel_balance, "field 'mBalance'", TextView.class);
    target.mAmountWon = Utils.findRequiredViewAsType(source, R.id.wheel_amount_won, "field 'mAmountWon'", TextView.class);
    target.mHelperText = Utils.findRequiredViewAsType(source, R.id.wheel_helper_text, "field 'mHelperText'", TextView.class);
    target.mRespinButton = Utils.findRequiredViewAsType(source, R.id.wheel_respin_button, "field 'mRespinButton'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wheel_activity_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WheelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mToolbar = null;
    target.mLuckyWheelView = null;
    target.mWheelContainer = null;
    target.mSpinButton = null;
    target.mBalance = null;
    target.mAmountWon = null;
    target.mHelperText = null;
    target.mRespinButton = null;
    target.mRecyclerView = null;
  }
}
