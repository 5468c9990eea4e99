/*
 * Binds one placed wager into a list row: ButterKnife.bind fills the five annotated TextViews from
 * the row view. setWager then writes the matchup, the pick description, the start time, the league
 * label and the stake into them, and makes the row open that wager's detail screen on tap.
 */
package com.altaren.sharkpick.holder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleWagerActivity;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.OddsUtil;

import static java.util.concurrent.TimeUnit.SECONDS;

public class PendingWagerHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.pending_wager_pick) TextView mWagerPick;
  @BindView(R.id.pending_wager_league) TextView mPickLeague;
  @BindView(R.id.pending_wager_event_name) TextView mWagerEventName;
  @BindView(R.id.pending_wager_amount) TextView mAmount;
  @BindView(R.id.pending_wager_event_date) TextView mEventDate;

  public PendingWagerHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  public void setWager(String userKey, PlacedWager wager) {
    mWagerEventName.setText(String.format("%s vs. %s", wager.awayTeamName, wager.homeTeamName));
    mWagerPick.setText(OddsUtil.describeWager(wager));
    // eventStartEpoch is in seconds, so it is scaled to milliseconds before formatting; both date
    // and time are shown.
    mEventDate.setText(DateUtils.formatDateTime(itemView.getContext(), SECONDS.toMillis(wager.eventStartEpoch),
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
    mPickLeague.setText(wager.eventLeague.shortDescription);
    mAmount.setText(OddsUtil.formatCashShort(wager.amountRisked));

    // The listener is replaced on every bind, so a recycled row always opens the wager it now
    // shows.
    itemView.setOnClickListener(view -> SingleWagerActivity.newInstance(itemView.getContext(), userKey, wager));
  }
}
