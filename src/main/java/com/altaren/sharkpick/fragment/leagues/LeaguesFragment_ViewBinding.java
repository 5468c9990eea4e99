/*
 * Binds the leagues list RecyclerView of a LeaguesFragment by id and clears it on unbind. The
 * target reference is non-null from construction until the first unbind.
 */
package com.altaren.sharkpick.fragment.leagues;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeaguesFragment_ViewBinding implements Unbinder {
    private LeaguesFragment target;

    @UiThread
    public LeaguesFragment_ViewBinding(LeaguesFragment target, View source) {
        this.target = target;

        // Throws right away if the layout lacks leagues_list or it is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leagues_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaguesFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
