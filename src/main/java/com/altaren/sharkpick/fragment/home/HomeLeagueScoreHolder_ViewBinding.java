/*
 * Attaches a HomeLeagueScoreHolder's name text, icon and card fields to the views with matching
 * ids in the given row, and unbind detaches them. A second unbind finds the target already cleared
 * and throws IllegalStateException, so each binding is released at most once.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class HomeLeagueScoreHolder_ViewBinding implements Unbinder {
  private HomeLeagueScoreHolder target;

  public HomeLeagueScoreHolder_ViewBinding(HomeLeagueScoreHolder target, View source) {
    this.target = target;

    target.mLeagueName = Utils.findRequiredViewAsType(source, R.id.home_league_name, "field 'mLeagueName'", TextView.class);
    target.mLeagueIcon = Utils.findRequiredViewAsType(source, R.id.home_league_icon, "field 'mLeagueIcon'", ImageView.class);
    // The card must be a MaterialCardView in the layout, or the lookup throws.
    target.mCard = Utils.findRequiredViewAsType(source, R.id.home_league_card, "field 'mCard'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    HomeLeagueScoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeagueName = null;
    target.mLeagueIcon = null;
    target.mCard = null;
  }
}
