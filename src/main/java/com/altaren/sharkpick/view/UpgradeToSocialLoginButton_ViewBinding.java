/*
 * Sets UpgradeToSocialLoginButton's mUpgradeButton field to the button with id
 * upgrade_login_button under a source view, and clears it again on unbind.
 */
package com.altaren.sharkpick.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class UpgradeToSocialLoginButton_ViewBinding implements Unbinder {
  private UpgradeToSocialLoginButton target;

  public UpgradeToSocialLoginButton_ViewBinding(UpgradeToSocialLoginButton target) {
    this(target, target);
  }

  public UpgradeToSocialLoginButton_ViewBinding(UpgradeToSocialLoginButton target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a Button.
    target.mUpgradeButton = Utils.findRequiredViewAsType(source, R.id.upgrade_login_button, "field 'mUpgradeButton'", Button.class);
  }

  @Override
  public void unbind() {
    UpgradeToSocialLoginButton target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpgradeButton = null;
  }
}
