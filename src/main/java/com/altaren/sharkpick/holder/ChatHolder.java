/*
 * Renders one chat message as a bubble: the text, a bold sender name with a relative time, and a
 * side and color chosen by whether the signed-in user sent it. The two bubble colors are resolved
 * once in the constructor. bind() then sets the text, the name and time line, and the sender
 * styling in turn. Styling recolors the bubble's shape background and both arrow tails, and shows
 * only the arrow on the sender's side.
 */
package com.altaren.sharkpick.holder;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.Chat;

import java.util.Date;

public class ChatHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.chat_name_text_time)
    TextView mNameField;

    @BindView(R.id.chat_message_text)
    TextView mTextField;

    @BindView(R.id.chat_left_arrow)
    FrameLayout mLeftArrow;

    @BindView(R.id.chat_right_arrow)
    FrameLayout mRightArrow;

    @BindView(R.id.chat_message_container)
    RelativeLayout mMessageContainer;

    @BindView(R.id.chat_message)
    LinearLayout mMessage;

    private final int mMyChatBackground;
    private final int mOtherChatBackground;

    public ChatHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The colors are resolved once per holder rather than on every bind.
        mMyChatBackground = ContextCompat.getColor(itemView.getContext(), R.color.colorAccentLight);
        mOtherChatBackground = ContextCompat.getColor(itemView.getContext(), R.color.blue_400_light);
    }

    public void bind(Chat chat) {
        // Set message string.
        setMessage(chat.message);

        // Set user displayName and date string.
        setNameAndTime(chat.userDisplayName, chat.approvedAt.toDate());

        // Set 'isSender' - a boolean flag indicating whether this message was sent by
        // the local user. This determines the alignment and color of the message box.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // When no user is signed in, every message is treated as someone else's; chat.userId must
        // be non-null here.
        boolean mine = firebaseUser != null && chat.userId.equals(firebaseUser.getUid());
        setIsSender(mine);
    }

    private void setNameAndTime(String userDisplayName, Date time) {
        // Produces a phrase relative to now, such as "5 minutes ago".
        String humanTime = DateUtils.getRelativeTimeSpanString(itemView.getContext(), time.getTime()).toString();
        // The name is HTML-escaped before it goes into markup, so characters such as < or & show
        // literally. String.valueOf turns a null name into "null".
        mNameField.setText(Html.fromHtml(String.format("<strong>%s</strong> | %s", TextUtils.htmlEncode(String.valueOf(userDisplayName)), humanTime)));
    }

    private void setMessage(String message) {
        mTextField.setText(message);
    }

    /**
     * The casts assume the bubble background is a shape drawable and each arrow background a
     * rotate drawable. SRC mode replaces the tail's colors with the chosen color, and both tails
     * are tinted even when hidden.
     */
    private void setIsSender(boolean isSender) {
        final int color;
        if (isSender) {
            color = mMyChatBackground;
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.VISIBLE);
            mMessageContainer.setGravity(Gravity.END);
        } else {
            color = mOtherChatBackground;
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.GONE);
            mMessageContainer.setGravity(Gravity.START);
        }

        ((GradientDrawable) mMessage.getBackground()).setColor(color);
        ((RotateDrawable) mLeftArrow.getBackground()).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC);
        ((RotateDrawable) mRightArrow.getBackground()).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC);
    }
}
