/*
 * Binds ScoresLeaguePickerFragment's leagues list. The constructor finds the RecyclerView by id,
 * failing if it is missing or of another type, and stores it in the fragment. unbind() nulls that
 * field and clears its own target, so a second unbind throws.
 */
package com.altaren.sharkpick.fragment.scores;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class ScoresLeaguePickerFragment_ViewBinding implements Unbinder {
    private ScoresLeaguePickerFragment target;

    @UiThread
    public ScoresLeaguePickerFragment_ViewBinding(ScoresLeaguePickerFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.leagues_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoresLeaguePickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
