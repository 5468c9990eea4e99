/*
 * Looks up the required expandable list for SportsFragment and clears it on unbind, which throws
 * if it runs twice.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class SportsFragment_ViewBinding implements Unbinder {
  private SportsFragment target;

  public SportsFragment_ViewBinding(SportsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view is not an ExpandableListView.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.sport_odds_expandable_list, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    SportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
