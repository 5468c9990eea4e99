/*
 * Connects SharkHomeFragment to its layout. The constructor looks up the four RecyclerViews and
 * the three buttons in the given root view, and it routes each button's click to the matching
 * fragment handler. unbind then undoes all of it.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

/**
 * Keeps the target and the three clickable views so that unbind can detach their listeners.
 */
public class SharkHomeFragment_ViewBinding implements Unbinder {
  private SharkHomeFragment target;

  private View viewPicksView;
  private View topPicksHelpView;
  private View analyzeQsView;

  public SharkHomeFragment_ViewBinding(final SharkHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a RecyclerView, naming the quoted
    // field in the message, so the fragment never receives a null list view.
    target.mUpcomingEventsRecycler = Utils.findRequiredViewAsType(source, R.id.shark_home_upcoming_events_recycler, "field 'mUpcomingEventsRecycler'", RecyclerView.class);
    target.mTopPicksRecycler = Utils.findRequiredViewAsType(source, R.id.shark_home_top_picks_recycler, "field 'mTopPicksRecycler'", RecyclerView.class);
    target.mTopEventsRecycler = Utils.findRequiredViewAsType(source, R.id.shark_home_top_events_recycler, "field 'mTopEventsRecycler'", RecyclerView.class);
    target.mTopCardsRecycler = Utils.findRequiredViewAsType(source, R.id.shark_home_top_cards_recycler, "field 'mTopCardsRecycler'", RecyclerView.class);
    viewPicksView = Utils.findRequiredView(source, R.id.shark_home_view_picks, "method 'onViewPicksClicked'");
    // DebouncingOnClickListener ignores clicks that arrive before its reset, which it posts to the
    // main thread after a click, so a quick double tap opens the picks screen once.
    viewPicksView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewPicksClicked(p0);
      }
    });
    topPicksHelpView = Utils.findRequiredView(source, R.id.shark_home_top_picks_help_button, "method 'onClickHelpTopPicks'");
    topPicksHelpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelpTopPicks(p0);
      }
    });
    analyzeQsView = Utils.findRequiredView(source, R.id.shark_home_analyze_qs_button, "method 'onAnalyzeQsClicked'");
    analyzeQsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalyzeQsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SharkHomeFragment target = this.target;
    // A second call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpcomingEventsRecycler = null;
    target.mTopPicksRecycler = null;
    target.mTopEventsRecycler = null;
    target.mTopCardsRecycler = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    viewPicksView.setOnClickListener(null);
    viewPicksView = null;
    topPicksHelpView.setOnClickListener(null);
    topPicksHelpView = null;
    analyzeQsView.setOnClickListener(null);
    analyzeQsView = null;
  }
}
