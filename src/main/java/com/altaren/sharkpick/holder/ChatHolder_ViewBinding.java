/*
 * Binds the six views that ChatHolder styles: the name and message texts, the left and right arrow
 * frames, the alignment container and the message bubble. Each is found by id and checked against
 * its expected class, so a layout that drops or retypes one fails at construction with a message
 * naming the field.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class ChatHolder_ViewBinding implements Unbinder {
    private ChatHolder target;

    @UiThread
    public ChatHolder_ViewBinding(ChatHolder target, View source) {
        this.target = target;

        target.mNameField = Utils.findRequiredViewAsType(source, R.id.chat_name_text_time, "field 'mNameField'", TextView.class);
        target.mTextField = Utils.findRequiredViewAsType(source, R.id.chat_message_text, "field 'mTextField'", TextView.class);
        target.mLeftArrow = Utils.findRequiredViewAsType(source, R.id.chat_left_arrow, "field 'mLeftArrow'", FrameLayout.class);
        target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.chat_right_arrow, "field 'mRightArrow'", FrameLayout.class);
        target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.chat_message_container, "field 'mMessageContainer'", RelativeLayout.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.chat_message, "field 'mMessage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatHolder target = this.target;
        // target also serves as the bound flag; it is nulled before the fields, so repeated calls
        // are rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the holder keeps no references to the row's views after
        // unbinding.
        target.mNameField = null;
        target.mTextField = null;
        target.mLeftArrow = null;
        target.mRightArrow = null;
        target.mMessageContainer = null;
        target.mMessage = null;
    }
}
