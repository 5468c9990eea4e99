/*
 * Recycler row that shows one avatar image loaded with Picasso and forwards taps on the row root
 * to a listener supplied by the caller.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.Avatar;
import com.squareup.picasso.Picasso;

public class AvatarHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar_image)
    ImageView mImage;

    @BindView(R.id.avatar_root)
    View mRoot;

    public AvatarHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called on each rebind; cancelling first stops an earlier load for a recycled row from
     * replacing the new image, and fit() scales the download to the view's measured size.
     */
    public void setAvatar(Avatar avatar, View.OnClickListener clickListener) {
        Picasso picasso = Picasso.get();

        // If we've previously loaded an image into this view, just cancel
        // the request.
        picasso.cancelRequest(mImage);

        picasso.load(avatar.url)
                .fit()
                .into(mImage);

        mRoot.setOnClickListener(clickListener);
    }
}
