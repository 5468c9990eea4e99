/*
 * Wires a ScoresFragment's recycler and empty-state views from an inflated layout and later clears
 * them. The constructor looks up both views by id and assigns them straight into the fragment's
 * fields. unbind() releases them exactly once: a second call finds target already null and throws.
 */
package com.altaren.sharkpick.fragment.scores;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class ScoresFragment_ViewBinding implements Unbinder {
    private ScoresFragment target;

    @UiThread
    public ScoresFragment_ViewBinding(ScoresFragment target, View source) {
        this.target = target;

        target.mScoresRecycler = Utils.findRequiredViewAsType(source, R.id.scores_list, "field 'mScoresRecycler'", RecyclerView.class);
        // Looked up as a plain View, so unlike the recycler no class check is applied.
        target.mScoresEmptyView = Utils.findRequiredView(source, R.id.scores_empty, "field 'mScoresEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoresFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScoresRecycler = null;
        target.mScoresEmptyView = null;
    }
}
