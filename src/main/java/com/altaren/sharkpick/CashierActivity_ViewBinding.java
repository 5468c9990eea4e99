/*
 * Connects CashierActivity's toolbar and upgrade-button fields to the views in its layout, and
 * clears both on unbind.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.view.UpgradeToSocialLoginButton;

public class CashierActivity_ViewBinding implements Unbinder {
  private CashierActivity target;

  @UiThread
  public CashierActivity_ViewBinding(CashierActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashierActivity_ViewBinding(CashierActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cashier_toolbar, "field 'mToolbar'", Toolbar.class);
    // The layout must contain an UpgradeToSocialLoginButton under this id, or binding throws
    // naming the field.
    target.mUpgradeButton = Utils.findRequiredViewAsType(source, R.id.cashier_upgrade_login_button, "field 'mUpgradeButton'", UpgradeToSocialLoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierActivity target = this.target;
    // Unbinding twice throws; the first call drops the target before nulling its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUpgradeButton = null;
  }
}
