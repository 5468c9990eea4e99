/*
 * Looks up the odds list view in an inflated layout, stores it on an OddsFragment, and clears that
 * field again on unbind. unbind can run only once: a second call finds the target already cleared
 * and throws.
 */
package com.altaren.sharkpick.fragment.odds;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class OddsFragment_ViewBinding implements Unbinder {
    private OddsFragment target;

    @UiThread
    public OddsFragment_ViewBinding(OddsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.odds_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OddsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
