/*
 * Shows the leagues passed in through the fragment arguments in an expandable list, with a new
 * adapter built for each view. While the fragment is started it is registered on the shared bus,
 * and each bet slip update redraws the list.
 */
package com.altaren.sharkpick.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SharkBus;
import com.altaren.sharkpick.bus.BetSlipUpdatedEvent;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.util.SportsAndOddsExpandableListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SportsFragment extends Fragment {
  @BindView(R.id.sport_odds_expandable_list)
  ExpandableListView expandableListView;
  SportsAndOddsExpandableListAdapter mAdapter;

  /**
   * Copies the list into an ArrayList so it can go into the Bundle as a Serializable; because of
   * the copy, later additions to or removals from the caller's list are not seen.
   */
  public static Fragment instantiate(List<FullLeague> leagues) {
    SportsFragment fragment = new SportsFragment();
    Bundle args = new Bundle();
    args.putSerializable("leagues", new ArrayList<>(leagues));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sport_odds, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    ArrayList<FullLeague> leagues = getLeagues();

    mAdapter = new SportsAndOddsExpandableListAdapter(view.getContext(), leagues);
    expandableListView.setAdapter(mAdapter);
    //if there is only one expandable group, auto expand it by default
    if(savedInstanceState == null && leagues.size() == 1) {
      // Skipped when state is restored, so the list keeps the expansion state it saved.
      expandableListView.expandGroup(0);
    }
  }

  /**
   * Expects the arguments set by instantiate; the cast is unchecked.
   */
  private ArrayList<FullLeague> getLeagues() {
    //noinspection unchecked
    return (ArrayList<FullLeague>) getArguments().getSerializable("leagues");
  }

  /**
   * Reaches this fragment through the bus only between onStart and onStop, and rebinds the rows
   * after the slip changes.
   */
  @Subscribe
  public void onSlipUpdated(BetSlipUpdatedEvent event) {
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering here and unregistering in onStop limits slip updates to the time the fragment is
    // started.
    SharkBus.getInstance().register(this);
  }

  @Override
  public void onStop() {
    SharkBus.getInstance().unregister(this);
    super.onStop();
  }
}
