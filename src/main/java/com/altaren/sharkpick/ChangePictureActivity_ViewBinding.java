/*
 * Looks up a ChangePictureActivity's toolbar and image-choice RecyclerView by resource id and
 * stores them in its fields, then nulls those fields again on unbind. The one-argument constructor
 * searches the activity window's decor view. The two-argument constructor searches any given root.
 */
package com.altaren.sharkpick;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePictureActivity_ViewBinding implements Unbinder {
  private ChangePictureActivity target;

  @UiThread
  public ChangePictureActivity_ViewBinding(ChangePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePictureActivity_ViewBinding(ChangePictureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the quoted field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.change_picture_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAvatarsRecycler = Utils.findRequiredViewAsType(source, R.id.change_picture_choose_image_recycler, "field 'mAvatarsRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePictureActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAvatarsRecycler = null;
  }
}
