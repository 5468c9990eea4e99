/*
 * Attaches the nine HomeTopPickHolder view fields to the views with matching ids inside the row,
 * checking each one's type, and unbind sets all nine back to null. The binding keeps its own
 * reference to the holder, and unbind clears that reference before the fields, so a second call is
 * detected.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class HomeTopPickHolder_ViewBinding implements Unbinder {
  private HomeTopPickHolder target;

  public HomeTopPickHolder_ViewBinding(HomeTopPickHolder target, View source) {
    this.target = target;

    target.mEventLeague = Utils.findRequiredViewAsType(source, R.id.home_top_pick_league, "field 'mEventLeague'", TextView.class);
    // The root card is looked up as a CardView; if the layout uses another view type for this id,
    // the lookup throws.
    target.mRootCard = Utils.findRequiredViewAsType(source, R.id.home_top_pick_card, "field 'mRootCard'", CardView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.home_top_pick_event_description, "field 'mEventDescription'", TextView.class);
    target.mQualityScore = Utils.findRequiredViewAsType(source, R.id.home_top_pick_quality_score, "field 'mQualityScore'", TextView.class);
    target.mQualityScoreContainer = Utils.findRequiredViewAsType(source, R.id.home_top_pick_quality_score_container, "field 'mQualityScoreContainer'", MaterialCardView.class);
    target.mPick = Utils.findRequiredViewAsType(source, R.id.home_top_pick_pick, "field 'mPick'", TextView.class);
    // mPicker must be a Button in the layout, since the holder sets its text and click handler.
    target.mPicker = Utils.findRequiredViewAsType(source, R.id.home_top_pick_picker, "field 'mPicker'", Button.class);
    target.mUnlockButton = Utils.findRequiredViewAsType(source, R.id.home_top_pick_unlock_button, "field 'mUnlockButton'", MaterialButton.class);
    target.mChipAmount = Utils.findRequiredViewAsType(source, R.id.home_top_pick_chip_amount, "field 'mChipAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeTopPickHolder target = this.target;
    // A repeat call throws IllegalStateException, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventLeague = null;
    target.mRootCard = null;
    target.mEventDescription = null;
    target.mQualityScore = null;
    target.mQualityScoreContainer = null;
    target.mPick = null;
    target.mPicker = null;
    target.mUnlockButton = null;
    target.mChipAmount = null;
  }
}
