/*
 * Fills one row of a bet list, either a parlay through setParlay or a single wager through
 * setWager. Each fill method colours the delta and result cards by outcome and writes the money
 * change and a one-letter result code. useOneUnit and useEventStartEpoch only set flags that the
 * fill methods read, so they must be called before filling to have any effect. hideRiskAmount and
 * sendClickToEvent change the row after filling. sendClickToEvent replaces any row click listener
 * a fill method set, so it must come after the fill call.
 */
package com.altaren.sharkpick.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.SingleParlayActivity;
import com.altaren.sharkpick.SingleWagerActivity;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedParlayResult;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerResult;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class CompletedWagerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.completed_wager_event_name)
    TextView mWagerEventName;
    @BindView(R.id.completed_wager_event_date)
    TextView mEventDate;
    @BindView(R.id.completed_wager_pick)
    TextView mWagerPick;
    @BindView(R.id.completed_wager_delta_container)
    MaterialCardView mDeltaContainer;
    @BindView(R.id.completed_wager_delta)
    TextView mDelta;
    @BindView(R.id.completed_wager_result)
    TextView mResult;
    @BindView(R.id.completed_wager_result_container)
    MaterialCardView mResultContainer;

    /**
     * Set only by useOneUnit and never cleared in this class; when true, deltas are shown in
     * betting units rather than the stored stake.
     */
    private boolean mUseOneUnit;
    /**
     * Set only by useEventStartEpoch and never cleared here; it is read only by setWager, because
     * parlay rows are always dated by submission.
     */
    private boolean mUseEventStartEpoch;

    public CompletedWagerHolder(View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView once, so the fill methods can use the views
        // directly on each rebind.
        ButterKnife.bind(this, itemView);
    }

    public void setParlay(final String parlayKey, final PlacedParlay parlay) {
        mWagerPick.setText(String.format(Locale.ENGLISH, "%d-Leg Parlay (%s)", parlay.parlayLegs.size(), OddsUtil.displayOddsNumber(parlay.odds)));
        // A parlay spans several matchups, so the single-event line is hidden; setWager makes it
        // visible again when the holder is reused for a wager.
        mWagerEventName.setVisibility(View.GONE);
        mEventDate.setText(DateUtils.formatDateTime(itemView.getContext(), parlay.submittedEpoch.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        if (parlay.result == PlacedParlayResult.WIN) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.green_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            if (mUseOneUnit) {
                // In one-unit mode, negative odds mean the bet was sized to win one unit, so a win
                // is exactly +1. Positive odds risk one unit and show what OddsUtil computes for a
                // stake of "1".
                if (parlay.odds.contains("-")) {
                    mDelta.setText("+" + OddsUtil.formatCash("1"));
                }
                else {
                    mDelta.setText("+" + OddsUtil.formatCash(OddsUtil.calculateWinAmount(parlay.odds, "1").toPlainString()));
                }
            }
            else {
                // In real-money mode the win amount comes from the stored stake, not from a unit.
                mDelta.setText("+" + OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(parlay.odds, parlay.amountRisked).toPlainString()));
            }
            mResult.setText("W");
        }
        else if (parlay.result == PlacedParlayResult.LOSS) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.red_500);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            if (mUseOneUnit) {
                // A loss at negative odds cost the stake needed to win one unit, which is
                // odds/100. For example, "-150" gives -1.50 at two places with HALF_EVEN rounding.
                // The odds string already carries the minus, so no sign is prepended.
                if (parlay.odds.contains("-")) {
                    mDelta.setText(OddsUtil.formatCash(new BigDecimal(parlay.odds).divide(OddsUtil.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN).toPlainString()));
                }
                else {
                    mDelta.setText(OddsUtil.formatCash("-1"));
                }
            }
            else {
                // A real-money loss shows the whole stake with a leading minus.
                mDelta.setText("-" + OddsUtil.formatCashShort(parlay.amountRisked));
            }
            mResult.setText("L");
        }
        else if (parlay.result == PlacedParlayResult.PUSH) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.grey_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            // A push returns the stake, so the delta is zero.
            mDelta.setText(OddsUtil.formatCashShort("0"));
            mResult.setText("P");
        }
        else if (parlay.result == PlacedParlayResult.PENDING) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.yellow_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            // Nothing has been won or lost yet, so the unsigned stake is shown.
            mDelta.setText(OddsUtil.formatCashShort(parlay.amountRisked));
            mResult.setText("O");
        }
        // Set for every result, so the whole row opens the parlay detail with its key and data.
        itemView.setOnClickListener((view) -> {
            SingleParlayActivity.newInstance(itemView.getContext(), parlayKey, parlay);
        });
    }

    public void setWager(final String wagerId, final PlacedWager wager) {
        mWagerEventName.setVisibility(View.VISIBLE);
        // Scores are highlighted only for finished wagers that were not canceled; every other
        // wager shows just the two team names.
        if (wager.result != PlacedWagerResult.CANCELED && wager.status == PlacedWagerStatus.FINISHED) {
            String wagerLine = String.format("%s %s vs. %s %s", wager.awayTeamName, wager.awayScore, wager.homeTeamName, wager.homeScore);
            SpannableString ss = new SpannableString(wagerLine);
            // Each score starts after its team name plus one space. For "Bulls 98 vs. Heat 101",
            // the away score starts at 0+5+1=6 and the home score at 13+4+1=18. Each span then
            // runs for the score's length, covering 6..8 and 18..21.
            int awayTeamScoreStart = wagerLine.indexOf(wager.awayTeamName + ' ' + wager.awayScore) + wager.awayTeamName.length() + 1;
            int homeTeamScoreStart = wagerLine.indexOf(wager.homeTeamName + ' ' + wager.homeScore) + wager.homeTeamName.length() + 1;
            // Each score gets a bold span and a black span over the same start and end offsets.
            ss.setSpan(new StyleSpan(Typeface.BOLD), awayTeamScoreStart, awayTeamScoreStart + wager.awayScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), awayTeamScoreStart, awayTeamScoreStart + wager.awayScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), homeTeamScoreStart, homeTeamScoreStart + wager.homeScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), homeTeamScoreStart, homeTeamScoreStart + wager.homeScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mWagerEventName.setText(ss);
        }
        else {
            mWagerEventName.setText(String.format("%s vs. %s", wager.awayTeamName, wager.homeTeamName));
        }
        mWagerPick.setText(OddsUtil.describeWager(wager));
        // eventStartEpoch is multiplied by 1000, so it is held in seconds. submittedEpoch is a
        // Date already in milliseconds.
        mEventDate.setText(DateUtils.formatDateTime(itemView.getContext(), mUseEventStartEpoch ? wager.eventStartEpoch * 1000L : wager.submittedEpoch.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        // The result branches match setParlay, so parlay and wager rows read alike.
        if (wager.result == PlacedWagerResult.WIN) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.green_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            if (mUseOneUnit) {
                if (wager.odds.contains("-")) {
                    mDelta.setText("+" + OddsUtil.formatCash("1"));
                }
                else {
                    mDelta.setText("+" + OddsUtil.formatCash(OddsUtil.calculateWinAmount(wager.odds, "1").toPlainString()));
                }
            }
            else {
                mDelta.setText("+" + OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(wager.odds, wager.amountRisked).toPlainString()));
            }
            mResult.setText("W");
        }
        else if (wager.result == PlacedWagerResult.LOSS) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.red_500);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            if (mUseOneUnit) {
                if (wager.odds.contains("-")) {
                    mDelta.setText(OddsUtil.formatCash(new BigDecimal(wager.odds).divide(OddsUtil.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN).toPlainString()));
                }
                else {
                    mDelta.setText(OddsUtil.formatCash("-1"));
                }
            }
            else {
                mDelta.setText("-" + OddsUtil.formatCashShort(wager.amountRisked));
            }
            mResult.setText("L");
        }
        else if (wager.result == PlacedWagerResult.PUSH || wager.result == PlacedWagerResult.CANCELED) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.grey_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            mDelta.setText(OddsUtil.formatCashShort("0"));
            mResult.setText("P");
        }
        else if (wager.result == PlacedWagerResult.PENDING) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.yellow_700);
            mDeltaContainer.setCardBackgroundColor(color);
            mResultContainer.setCardBackgroundColor(color);
            mDelta.setText(OddsUtil.formatCashShort(wager.amountRisked));
            mResult.setText("O");
        }

        // With a null id no listener is set here, which leaves the row for sendClickToEvent or an
        // earlier listener.
        if (wagerId != null) {
            itemView.setOnClickListener((view) -> {
                SingleWagerActivity.newInstance(itemView.getContext(), wagerId, wager);
            });
        }
    }

    public void useOneUnit() {
        this.mUseOneUnit = true;
    }

    public void useEventStartEpoch() {
        this.mUseEventStartEpoch = true;
    }

    public void hideRiskAmount() {
        // Only hides the card; no method in this class makes it visible again.
        this.mDeltaContainer.setVisibility(View.GONE);
    }

    public void sendClickToEvent(final String eventKey) {
        // Replaces the listener set by setParlay or setWager, so the tap opens the event instead
        // of the bet.
        itemView.setOnClickListener((view) -> {
            SingleEventActivity.newInstance(itemView.getContext(), eventKey);
        });
    }
}
