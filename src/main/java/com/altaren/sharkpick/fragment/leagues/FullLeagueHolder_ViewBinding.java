/*
 * Connects a FullLeagueHolder's annotated fields to views found by id in the item view, and clears
 * them again on unbind. The constructor does all lookups at once, so a layout without one of the
 * ids fails immediately. The target reference doubles as the bound flag: it is non-null from
 * construction until the first unbind.
 */
package com.altaren.sharkpick.fragment.leagues;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.view.LeagueEventView;

public class FullLeagueHolder_ViewBinding implements Unbinder {
    private FullLeagueHolder target;

    @UiThread
    public FullLeagueHolder_ViewBinding(FullLeagueHolder target, View source) {
        this.target = target;

        // A required lookup throws when the id is absent or the view is not of the requested
        // class, so a layout mismatch surfaces here.
        target.mLeagueName = Utils.findRequiredViewAsType(source, R.id.league_name, "field 'mLeagueName'", TextView.class);
        target.mTopEventOne = Utils.findRequiredViewAsType(source, R.id.league_top_event_one, "field 'mTopEventOne'", LeagueEventView.class);
        target.mDividerOne = Utils.findRequiredView(source, R.id.league_top_event_one_divider, "field 'mDividerOne'");
        target.mTopEventTwo = Utils.findRequiredViewAsType(source, R.id.league_top_event_two, "field 'mTopEventTwo'", LeagueEventView.class);
        target.mDividerTwo = Utils.findRequiredView(source, R.id.league_top_event_two_divider, "field 'mDividerTwo'");
        target.mViewAll = Utils.findRequiredViewAsType(source, R.id.league_view_all, "field 'mViewAll'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullLeagueHolder target = this.target;
        // The target is read and then nulled before the fields are cleared, so a second unbind
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeagueName = null;
        target.mTopEventOne = null;
        target.mDividerOne = null;
        target.mTopEventTwo = null;
        target.mDividerTwo = null;
        target.mViewAll = null;
    }
}
