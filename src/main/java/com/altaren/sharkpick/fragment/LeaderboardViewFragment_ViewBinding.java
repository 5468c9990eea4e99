/*
 * Connects LeaderboardViewFragment's eleven view fields, namely the list, three name, amount and
 * avatar triples for the podium, and the rank text, to views in its layout, and clears them again.
 * The constructor looks up every field by resource id, and unbind() sets each one back to null. A
 * binding can be unbound only once, because the first unbind drops its target.
 */
package com.altaren.sharkpick.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;

public class LeaderboardViewFragment_ViewBinding implements Unbinder {
  private LeaderboardViewFragment target;

  @UiThread
  public LeaderboardViewFragment_ViewBinding(LeaderboardViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or the view has a different
    // type. The quoted field name identifies which lookup failed.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.leaderview_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mFirstAmount = Utils.findRequiredViewAsType(source, R.id.leaderview_1st_amount, "field 'mFirstAmount'", TextView.class);
    target.mFirstUsername = Utils.findRequiredViewAsType(source, R.id.leaderview_1st_name, "field 'mFirstUsername'", TextView.class);
    target.mFirstAvatar = Utils.findRequiredViewAsType(source, R.id.leaderview_1st_avatar, "field 'mFirstAvatar'", ImageView.class);
    target.mSecondAmount = Utils.findRequiredViewAsType(source, R.id.leaderview_2nd_amount, "field 'mSecondAmount'", TextView.class);
    target.mSecondUsername = Utils.findRequiredViewAsType(source, R.id.leaderview_2nd_name, "field 'mSecondUsername'", TextView.class);
    target.mSecondAvatar = Utils.findRequiredViewAsType(source, R.id.leaderview_2nd_avatar, "field 'mSecondAvatar'", ImageView.class);
    target.mThirdAmount = Utils.findRequiredViewAsType(source, R.id.leaderview_3rd_amount, "field 'mThirdAmount'", TextView.class);
    target.mThirdUsername = Utils.findRequiredViewAsType(source, R.id.leaderview_3rd_name, "field 'mThirdUsername'", TextView.class);
    target.mThirdAvatar = Utils.findRequiredViewAsType(source, R.id.leaderview_3rd_avatar, "field 'mThirdAvatar'", ImageView.class);
    target.mCurrentRank = Utils.findRequiredViewAsType(source, R.id.leaderview_current_rank, "field 'mCurrentRank'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderboardViewFragment target = this.target;
    // A repeated unbind() ends here, since the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must be cleared
    // here too, or it keeps its view after unbinding.
    target.mRecycler = null;
    target.mFirstAmount = null;
    target.mFirstUsername = null;
    target.mFirstAvatar = null;
    target.mSecondAmount = null;
    target.mSecondUsername = null;
    target.mSecondAvatar = null;
    target.mThirdAmount = null;
    target.mThirdUsername = null;
    target.mThirdAvatar = null;
    target.mCurrentRank = null;
  }
}
