/*
 * Binds AvatarHolder's image and root views from its item view; the image lookup also checks that
 * it is an ImageView, while the root is accepted as any View. unbind() nulls both fields and its
 * own target, and throws if called again.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class AvatarHolder_ViewBinding implements Unbinder {
    private AvatarHolder target;

    @UiThread
    public AvatarHolder_ViewBinding(AvatarHolder target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mImage'", ImageView.class);
        target.mRoot = Utils.findRequiredView(source, R.id.avatar_root, "field 'mRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AvatarHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mRoot = null;
    }
}
