/*
 * Finds a ChangeUsernameActivity's toolbar and name field by id and routes clicks on the submit
 * button to onSubmitClicked. The button is kept in view7f0900c0 so that unbind can detach its
 * click listener later. unbind nulls every bound field and throws if it is called a second time.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeUsernameActivity_ViewBinding implements Unbinder {
  private ChangeUsernameActivity target;

  private View view7f0900c0;

  @UiThread
  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUsernameActivity_ViewBinding(final ChangeUsernameActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.change_username_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNewNameEdit = Utils.findRequiredViewAsType(source, R.id.change_username_edit, "field 'mNewNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_username_submit_button, "method 'onSubmitClicked'");
    view7f0900c0 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread resets it, so a
    // fast double tap reaches onSubmitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUsernameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNewNameEdit = null;

    // The anonymous listener holds the activity, so detaching it releases that reference.
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
  }
}
