/*
 * Fills ParlayFragment's seven view fields from the inflated layout by id when ButterKnife.bind
 * runs in onViewCreated, and nulls them all again on unbind.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.altaren.sharkpick.R;

public class ParlayFragment_ViewBinding implements Unbinder {
  private ParlayFragment target;

  /**
   * Each lookup is a required one, so a layout missing any of these ids or holding the wrong view
   * type fails here instead of leaving a null field.
   */
  public ParlayFragment_ViewBinding(ParlayFragment target, View source) {
    this.target = target;

    target.mSlipRecycler = Utils.findRequiredViewAsType(source, R.id.shark_book_parlay_slip_recycler, "field 'mSlipRecycler'", RecyclerView.class);
    target.mSlipEmpty = Utils.findRequiredView(source, R.id.shark_book_parlay_slip_empty, "field 'mSlipEmpty'");
    target.mBetButton = Utils.findRequiredViewAsType(source, R.id.shark_book_parlay_button, "field 'mBetButton'", MaterialButton.class);
    target.mErrorsView = Utils.findRequiredView(source, R.id.shark_book_parlay_errors_card, "field 'mErrorsView'");
    target.mErrorsText = Utils.findRequiredViewAsType(source, R.id.shark_book_parlay_errors, "field 'mErrorsText'", TextView.class);
    target.mRisk = Utils.findRequiredViewAsType(source, R.id.shark_book_parlay_risk, "field 'mRisk'", EditText.class);
    target.mRiskContainer = Utils.findRequiredView(source, R.id.shark_book_parlay_risk_container, "field 'mRiskContainer'");
  }

  @Override
  public void unbind() {
    ParlayFragment target = this.target;
    // The target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlipRecycler = null;
    target.mSlipEmpty = null;
    target.mBetButton = null;
    target.mErrorsView = null;
    target.mErrorsText = null;
    target.mRisk = null;
    target.mRiskContainer = null;
  }
}
