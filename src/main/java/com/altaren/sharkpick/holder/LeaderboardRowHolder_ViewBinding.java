/*
 * Connects LeaderboardRowHolder's six view fields to the views in its row layout. Each view is
 * found by id and cast to the field's type. unbind clears all six and the target reference.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;

public class LeaderboardRowHolder_ViewBinding implements Unbinder {
  private LeaderboardRowHolder target;

  public LeaderboardRowHolder_ViewBinding(LeaderboardRowHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or has another type, and the quoted field
    // name identifies which one failed.
    target.mName = Utils.findRequiredViewAsType(source, R.id.leader_name, "field 'mName'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.leader_amount, "field 'mAmount'", TextView.class);
    target.mBgCard = Utils.findRequiredViewAsType(source, R.id.leader_amount_bg_card, "field 'mBgCard'", MaterialCardView.class);
    target.mMedal = Utils.findRequiredViewAsType(source, R.id.leader_medal, "field 'mMedal'", ImageView.class);
    target.mLeaderRank = Utils.findRequiredViewAsType(source, R.id.leader_rank, "field 'mLeaderRank'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.leader_avatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeaderboardRowHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mAmount = null;
    target.mBgCard = null;
    target.mMedal = null;
    target.mLeaderRank = null;
    target.mAvatar = null;
  }
}
