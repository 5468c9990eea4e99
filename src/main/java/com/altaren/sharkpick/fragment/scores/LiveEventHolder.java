/*
 * Renders one Event as a score-card row: team names, the game point spread, scores or a start
 * time, and a period description. setEvent runs on every bind. It installs handlers that open the
 * event screen or its chat, derives winner and cover flags from completed scores, and uses those
 * flags to bold and colour the matching text.
 */
package com.altaren.sharkpick.fragment.scores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.ChatActivity;
import com.altaren.sharkpick.LoggedInActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.WagerType;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;

public class LiveEventHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.live_event_quarter_of_play) TextView mQuarterOfPlay;
    @BindView(R.id.live_event_home_team_name) TextView mHomeTeamName;
    @BindView(R.id.live_event_home_team_spread) TextView mHomeTeamSpread;
    @BindView(R.id.live_event_away_team_name) TextView mAwayTeamName;
    @BindView(R.id.live_event_away_team_spread) TextView mAwayTeamSpread;
    @BindView(R.id.live_event_home_team_score) TextView mHomeTeamScore;
    @BindView(R.id.live_event_away_team_score) TextView mAwayTeamScore;
    @BindView(R.id.live_event_selectable_layout) View mSelectableLayout;
    @BindView(R.id.live_event_chat_button) Button mChatButton;

    public LiveEventHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setEvent(final Event event) {
        mHomeTeamName.setText(event.homeTeam);
        mAwayTeamName.setText(event.awayTeam);

        // The listeners are replaced on every bind and capture this call's event, so a recycled
        // row opens the event it currently shows. Inside a LoggedInActivity the event screen
        // starts directly with the event key as the "eventId" extra; any other context is handed
        // to SingleEventActivity.newInstance.
        mSelectableLayout.setOnClickListener(view -> {
            Context c = itemView.getContext();
            AnalyticsUtil.sendAnalytic(c, "score_card_clickthrough");
            if (c instanceof LoggedInActivity) {
                c.startActivity(new Intent(itemView.getContext(), SingleEventActivity.class).putExtra("eventId", event.key));
            } else {
                SingleEventActivity.newInstance(c, event.key);
            }
        });

        mChatButton.setOnClickListener(view -> {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), ChatActivity.class)
                    .putExtra("eventId", event.key));
            AnalyticsUtil.sendAnalytic(itemView.getContext(), "score_chat_click");
        });

        // The wager stored under the GAME constant's name supplies the spreads. If there is no
        // such wager, or it has no point spread, both spread views are blanked and no cover is
        // computed.
        AvailableWager wager = event.availableWagers.get(WagerType.GAME.name());
        boolean spreadExists = wager != null && wager.hasPointSpread();
        boolean homeCovered = false;
        boolean awayCovered = false;
        boolean homeWon = false;
        boolean awayWon = false;


        // Boolean.TRUE.equals treats a null flag as false, so winners and covers are computed only
        // for games marked completed. Each score is parsed from its toString text into a
        // BigDecimal, and non-numeric text throws NumberFormatException here.
        if (Boolean.TRUE.equals(event.scoresExist) && Boolean.TRUE.equals(event.scores.get("GAME_COMPLETED"))) {
            String awayScoreString = event.scores.get("GAME_AWAYSCORE").toString();
            String homeScoreString = event.scores.get("GAME_HOMESCORE").toString();

            BigDecimal awayScore = new BigDecimal(awayScoreString);
            BigDecimal homeScore = new BigDecimal(homeScoreString);

            // The comparisons are strict, so with equal scores both flags stay false and a tie
            // bolds neither side.
            awayWon = awayScore.compareTo(homeScore) > 0;
            homeWon = homeScore.compareTo(awayScore) > 0;

            if (spreadExists) {
                // A side covers when its score plus its own spread is strictly greater than the
                // other score. Example: home 24, away 21, home spread -3.5, away spread +3.5. Away
                // gives 21 + 3.5 = 24.5 > 24 and covers; home gives 24 - 3.5 = 20.5, which is not
                // above 21, so only the away spread turns green. A result exactly on the spread
                // covers neither side.
                awayCovered = awayScore.add(new BigDecimal(wager.pointSpreadAway)).compareTo(homeScore) > 0;
                homeCovered = homeScore.add(new BigDecimal(wager.pointSpreadHome)).compareTo(awayScore) > 0;
            }
        }

        if (!spreadExists) {
            mHomeTeamSpread.setText("");
            mAwayTeamSpread.setText("");
        } else {
            mHomeTeamSpread.setText(OddsUtil.displayOddsNumber(wager.pointSpreadHome));
            mAwayTeamSpread.setText(OddsUtil.displayOddsNumber(wager.pointSpreadAway));

            int defaultColor = ContextCompat.getColor(itemView.getContext(), R.color.black);
            int significantColor = ContextCompat.getColor(itemView.getContext(), R.color.green_700);

            // Colour and typeface are set for both outcomes because the holder is reused;
            // otherwise a bold green spread from an earlier event would stay on the row.
            mHomeTeamSpread.setTextColor(homeCovered ? significantColor : defaultColor);
            mHomeTeamSpread.setTypeface(null, homeCovered ? Typeface.BOLD : Typeface.NORMAL);
            mAwayTeamSpread.setTextColor(awayCovered ? significantColor : defaultColor);
            mAwayTeamSpread.setTypeface(null, awayCovered ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (Boolean.TRUE.equals(event.scoresExist)) {
            mHomeTeamScore.setText((CharSequence)event.scores.get("GAME_HOMESCORE"));
            mHomeTeamScore.setVisibility(View.VISIBLE);
            mAwayTeamScore.setText((CharSequence)event.scores.get("GAME_AWAYSCORE"));
            mAwayTeamScore.setVisibility(View.VISIBLE);
            mQuarterOfPlay.setText(OddsUtil.getQuarterOfPlayDescription(event));
        } else {
            mHomeTeamScore.setVisibility(View.GONE);
            mAwayTeamScore.setVisibility(View.GONE);
            // eventStartEpoch is multiplied by 1000 because DateUtils expects milliseconds, so the
            // field holds seconds. Before scores exist, the row shows the start time where the
            // period would be.
            mQuarterOfPlay.setText(DateUtils.formatDateTime(itemView.getContext(), event.eventStartEpoch * 1000, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        }
        // These are set outside the branches so a recycled row always loses an earlier winner's
        // bold, including when this event has no scores.
        mAwayTeamScore.setTypeface(null, awayWon ? Typeface.BOLD : Typeface.NORMAL);
        mHomeTeamScore.setTypeface(null, homeWon ? Typeface.BOLD : Typeface.NORMAL);
    }

    private BigDecimal getTotalWagered(Event event) {
        BigDecimal total = BigDecimal.ZERO;
        if (event.cashWagerTotals != null) {
            for (Float amount : event.cashWagerTotals.values()) {
                total = total.add(new BigDecimal(amount.floatValue()));
            }
        }
        return total;
    }
}
