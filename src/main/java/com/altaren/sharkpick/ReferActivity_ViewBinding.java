/*
 * Looks up ReferActivity's share button and link field in the given root view and fails if either
 * is missing or of another type. unbind clears both fields, and a second unbind throws because
 * target is nulled first.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReferActivity_ViewBinding implements Unbinder {
  private ReferActivity target;

  @UiThread
  public ReferActivity_ViewBinding(ReferActivity target) {
    // The activity-only form uses the activity window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferActivity_ViewBinding(ReferActivity target, View source) {
    this.target = target;

    target.mShareLinkButton = Utils.findRequiredViewAsType(source, R.id.refer_share_link_button, "field 'mShareLinkButton'", Button.class);
    target.mMyLinkText = Utils.findRequiredViewAsType(source, R.id.refer_share_my_link_text, "field 'mMyLinkText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareLinkButton = null;
    target.mMyLinkText = null;
  }
}
