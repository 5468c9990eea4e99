/*
 * Connects HotModelHolder's seven view fields to the views in its item layout. The constructor
 * finds each view by id and casts it to the declared type, so both MaterialCardView fields must
 * really be material cards in the layout. unbind clears every reference and the target.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class HotModelHolder_ViewBinding implements Unbinder {
  private HotModelHolder target;

  public HotModelHolder_ViewBinding(HotModelHolder target, View source) {
    this.target = target;

    // Each call fails with a message naming the field when the id is missing from source or is
    // bound to another view class; the holder would otherwise crash later with a
    // NullPointerException or ClassCastException on first use.
    target.mRootCard = Utils.findRequiredViewAsType(source, R.id.hot_model_card, "field 'mRootCard'", MaterialCardView.class);
    target.mModelLeagues = Utils.findRequiredViewAsType(source, R.id.hot_model_league, "field 'mModelLeagues'", TextView.class);
    target.mPickTypes = Utils.findRequiredViewAsType(source, R.id.hot_model_pick_types, "field 'mPickTypes'", TextView.class);
    target.mPlusMinus = Utils.findRequiredViewAsType(source, R.id.hot_model_plus_minus, "field 'mPlusMinus'", TextView.class);
    target.mModelCreatorButton = Utils.findRequiredViewAsType(source, R.id.hot_model_creator, "field 'mModelCreatorButton'", MaterialButton.class);
    target.mMinQualityScore = Utils.findRequiredViewAsType(source, R.id.hot_model_min_quality_score, "field 'mMinQualityScore'", TextView.class);
    target.mMinQsContainer = Utils.findRequiredViewAsType(source, R.id.quality_score_analyzer_min_qs_container, "field 'mMinQsContainer'", MaterialCardView.class);
  }

  @Override
  public void unbind() {
    HotModelHolder target = this.target;
    // Guards against a repeated unbind: the target is nulled on the first call, so a second one
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootCard = null;
    target.mModelLeagues = null;
    target.mPickTypes = null;
    target.mPlusMinus = null;
    target.mModelCreatorButton = null;
    target.mMinQualityScore = null;
    target.mMinQsContainer = null;
  }
}
