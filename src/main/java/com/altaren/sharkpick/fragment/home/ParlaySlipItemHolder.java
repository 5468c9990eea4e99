/*
 * Bet slip row for the parlay list that binds its own views and hides the per-item amount.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.altaren.sharkpick.holder.BetSlipItemHolder;

public class ParlaySlipItemHolder extends BetSlipItemHolder {

  public ParlaySlipItemHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
    super.hideAmount();
  }
}
