/*
 * Connects QualityScoreAnalyzerActivity's annotated fields to views in its layout, routes the go
 * button's clicks to onAnalyzeClicked, and undoes all of it in unbind. The activity-only
 * constructor searches the window's decor view; the two-argument one searches any given root. Each
 * lookup fails at once if the view is absent or of the wrong type, so the layout must contain
 * every id listed.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class QualityScoreAnalyzerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second call throws instead of running again.
   */
  private QualityScoreAnalyzerActivity target;

  /**
   * Keeps the go button so that unbind can remove its click listener.
   */
  private View view7f0902e1;

  @UiThread
  public QualityScoreAnalyzerActivity_ViewBinding(QualityScoreAnalyzerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualityScoreAnalyzerActivity_ViewBinding(final QualityScoreAnalyzerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMinScoreDropdown = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_exposed_dropdown_qs, "field 'mMinScoreDropdown'", AutoCompleteTextView.class);
    target.mLeagueDropdown = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_exposed_dropdown_league, "field 'mLeagueDropdown'", AutoCompleteTextView.class);
    target.mTimePeriodDropdown = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_exposed_dropdown_time_period, "field 'mTimePeriodDropdown'", AutoCompleteTextView.class);
    target.mPickTypeDropdown = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_exposed_dropdown_pick_type, "field 'mPickTypeDropdown'", AutoCompleteTextView.class);
    target.mHotModelsRecycler = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_hot_models_recycler, "field 'mHotModelsRecycler'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_banner, "field 'mBanner'", AdView.class);
    view = Utils.findRequiredView(source, R.id.quality_score_analyzer_go_button, "method 'onAnalyzeClicked'");
    view7f0902e1 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession and passes
    // the rest to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAnalyzeClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityScoreAnalyzerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once bindings are cleared.
    target.mMinScoreDropdown = null;
    target.mLeagueDropdown = null;
    target.mTimePeriodDropdown = null;
    target.mPickTypeDropdown = null;
    target.mHotModelsRecycler = null;
    target.mToolbar = null;
    target.mBanner = null;

    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
  }
}
