/*
 * Finds the pick analysis screen's subtitle, toolbar, text fields and picks recycler in a source
 * view and writes them into the matching fields of a PickAnalysisActivity. It also routes
 * debounced clicks on the subscribe button to the activity's onPickAnalysisClicked. Calling unbind
 * undoes both: it nulls every field and detaches the click listener. The construction must happen
 * before the activity reads those fields, and unbind may run only once.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickAnalysisActivity_ViewBinding implements Unbinder {
  private PickAnalysisActivity target;

  /**
   * Holds the subscribe button so that unbind can remove its click listener later.
   */
  private View view7f090298;

  /**
   * With only an activity, the window's decor view serves as the root searched for every id.
   */
  public PickAnalysisActivity_ViewBinding(PickAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickAnalysisActivity_ViewBinding(final PickAnalysisActivity target, View source) {
    this.target = target;

    View view;
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.pick_analysis_subtitle, "field 'mSubtitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.pick_analysis_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPlusMinusSingleUnit = Utils.findRequiredViewAsType(source, R.id.pick_analysis_plus_minus_1_unit, "field 'mPlusMinusSingleUnit'", TextView.class);
    target.mTopPickRecord = Utils.findRequiredViewAsType(source, R.id.pick_analysis_top_picks_record, "field 'mTopPickRecord'", TextView.class);
    target.mLeague = Utils.findRequiredViewAsType(source, R.id.pick_analysis_league, "field 'mLeague'", TextView.class);
    target.mPickType = Utils.findRequiredViewAsType(source, R.id.pick_analysis_pick_type, "field 'mPickType'", TextView.class);
    target.mMinimumQualityScore = Utils.findRequiredViewAsType(source, R.id.pick_analysis_min_qs, "field 'mMinimumQualityScore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pick_analysis_picks_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pick_analysis_subscribe_to_model_button, "method 'onPickAnalysisClicked'");
    view7f090298 = view;
    // A DebouncingOnClickListener drops rapid repeat taps, so a double tap calls
    // onPickAnalysisClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPickAnalysisClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PickAnalysisActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubtitle = null;
    target.mToolbar = null;
    target.mPlusMinusSingleUnit = null;
    target.mTopPickRecord = null;
    target.mLeague = null;
    target.mPickType = null;
    target.mMinimumQualityScore = null;
    target.mRecyclerView = null;

    // Clearing the listener releases the anonymous class, which holds a reference to the activity.
    view7f090298.setOnClickListener(null);
    view7f090298 = null;
  }
}
