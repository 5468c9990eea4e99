/*
 * Connects a StraightBetsFragment's slip list, empty placeholder and bet button to the views found
 * under a source view, and clears them again. The constructor fills the target's fields by id;
 * unbind nulls them and forgets the target. A second unbind throws IllegalStateException.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.altaren.sharkpick.R;

public class StraightBetsFragment_ViewBinding implements Unbinder {
  private StraightBetsFragment target;

  public StraightBetsFragment_ViewBinding(StraightBetsFragment target, View source) {
    this.target = target;

    // Every lookup is required and fails with the quoted field name if the id is missing or has
    // the wrong view type. mSlipEmpty is kept as a plain View, so its type is not checked.
    target.mSlipRecycler = Utils.findRequiredViewAsType(source, R.id.shark_book_bet_slip_recycler, "field 'mSlipRecycler'", RecyclerView.class);
    target.mSlipEmpty = Utils.findRequiredView(source, R.id.shark_book_bet_slip_empty, "field 'mSlipEmpty'");
    target.mBetButton = Utils.findRequiredViewAsType(source, R.id.shark_book_bet_button, "field 'mBetButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    StraightBetsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlipRecycler = null;
    target.mSlipEmpty = null;
    target.mBetButton = null;
  }
}
