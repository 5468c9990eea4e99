/*
 * Binds EditProfileActivity's toolbar, name wrapper, name field, picture and change-picture button
 * to the views with matching ids under a root view, which defaults to the window's decor view.
 * Each lookup throws if the id is missing or the view's type doesn't match, and the quoted field
 * text names the field in the error. Click handling is set up by the activity itself, so this
 * class has no listeners to detach. unbind clears all five fields and may be called only once.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.edit_profile_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNameWrapper = Utils.findRequiredViewAsType(source, R.id.edit_profile_username_textinput, "field 'mNameWrapper'", TextInputLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.edit_profile_name, "field 'mName'", EditText.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.edit_profile_picture, "field 'mPicture'", ImageView.class);
    target.mChangePicButton = Utils.findRequiredViewAsType(source, R.id.edit_profile_change_picture_button, "field 'mChangePicButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNameWrapper = null;
    target.mName = null;
    target.mPicture = null;
    target.mChangePicButton = null;
  }
}
