/*
 * Fills an upcoming-event row with the team names, team-colored text, league, start time, and for
 * each side either the current score or the main game line. setEvent must follow construction, and
 * it resets each text and color it shows, so a recycled row keeps nothing from its last event.
 * Scores take priority over odds when both are present; otherwise the league decides whether the
 * moneyline or the point spread is shown.
 */
package com.altaren.sharkpick.fragment.home;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.util.OddsUtil;

import java.text.DateFormat;
import java.util.Date;

public class HomeUpcomingEventHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_upcoming_event_league) TextView mEventLeague;
    @BindView(R.id.home_upcoming_event_time) TextView mEventTime;
    @BindView(R.id.home_upcoming_event_card) CardView mRootCard;
    @BindView(R.id.home_upcoming_event_home_line) TextView mEventHomeLine;
    @BindView(R.id.home_upcoming_event_home_team) TextView mEventHomeName;
    @BindView(R.id.home_upcoming_event_away_line) TextView mEventAwayLine;
    @BindView(R.id.home_upcoming_event_away_team) TextView mEventAwayName;

    public HomeUpcomingEventHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void setEvent(Event event, View.OnClickListener onClickListener) {
        mRootCard.setOnClickListener(onClickListener);

        mEventAwayName.setText(event.awayTeamDisplay());

        mEventHomeName.setText(event.homeTeamDisplay());

        // Black is the fallback for a side with no team colors, and only the first listed color is
        // used. A stored value such as FF0000 becomes #FF0000 for parseColor, which throws
        // IllegalArgumentException for anything that is not a valid hex color.
        int textColor = ContextCompat.getColor(itemView.getContext(), R.color.black);
        if (event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) {
            int awayColor = Color.parseColor("#" + event.awayTeamColors.get(0));
            mEventAwayName.setTextColor(awayColor);
            mEventAwayLine.setTextColor(awayColor);
        } else {
            mEventAwayName.setTextColor(textColor);
            mEventAwayLine.setTextColor(textColor);
        }

        if (event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) {
            int homeColor = Color.parseColor("#" + event.homeTeamColors.get(0));
            mEventHomeName.setTextColor(homeColor);
            mEventHomeLine.setTextColor(homeColor);
        } else {
            mEventHomeName.setTextColor(textColor);
            mEventHomeLine.setTextColor(textColor);
        }

        mEventLeague.setText(event.league.shortDescription);
        // The epoch is treated as seconds and scaled to milliseconds for Date, then shown as a
        // short time with no date, in the device's default locale.
        mEventTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(event.eventStartEpoch * 1000)));

        // Boolean.TRUE.equals treats a null scoresExist as false. Scores replace odds only when
        // both the away and home score keys are present; if either key is missing, the code falls
        // through to the odds.
        if (Boolean.TRUE.equals(event.scoresExist) &&
                event.scores != null &&
                event.scores.containsKey("GAME_AWAYSCORE") &&
                event.scores.containsKey("GAME_HOMESCORE")) {

            mEventAwayLine.setText(event.scores.get("GAME_AWAYSCORE").toString());
            mEventHomeLine.setText(event.scores.get("GAME_HOMESCORE").toString());
        } else {
            // Only the GAME entry of availableWagers feeds the lines below.
            AvailableWager wager = event.availableWagers.get("GAME");

            switch (event.league) {
                case MMA:
                case UEFA_CHAMPIONS:
                case UEFA_EUROPA:
                case UEFA_NATIONS:
                case MLB:
                case NHL:
                case ENGLISH_PREMIER_LEAGUE:
                case GERMAN_BUNDESLIGA:
                case ITALIAN_SERIE_A:
                case SPANISH_PRIMERA:
                case SPANISH_SEGUNA:
                case MEXICAN_LIGA_MX:
                case PORTUGUESE_LIGA:
                case GREEK_SUPER_LEAGUE:
                case ENGLISH_LEAGUE_ONE:
                case EFL_CHAMPIONSHIP:
                    // These leagues use only the moneyline; when it is absent, both lines are
                    // emptied so no stale odds remain.
                    if (wager.hasMoneyline()) {
                        mEventAwayLine.setText(OddsUtil.displayOddsNumber(wager.moneyLineAway));
                        mEventHomeLine.setText(OddsUtil.displayOddsNumber(wager.moneyLineHome));
                    } else {
                        mEventAwayLine.setText(null);
                        mEventHomeLine.setText(null);
                    }

                    break;
                case NFL:
                case CFL:
                case NBA:
                case WNBA:
                case NCAAF:
                case NCAABB:
                    // These leagues prefer the point spread and fall back to the moneyline: a game
                    // with no spread but a moneyline shows the moneyline for both sides.
                    if (wager.hasPointSpread()) {
                        mEventAwayLine.setText(OddsUtil.displayOddsNumber(wager.pointSpreadAway));
                        mEventHomeLine.setText(OddsUtil.displayOddsNumber(wager.pointSpreadHome));
                    } else if (wager.hasMoneyline()) {
                        mEventAwayLine.setText(OddsUtil.displayOddsNumber(wager.moneyLineAway));
                        mEventHomeLine.setText(OddsUtil.displayOddsNumber(wager.moneyLineHome));
                    } else {
                        mEventAwayLine.setText(null);
                        mEventHomeLine.setText(null);
                    }
                    break;
                // Unlisted leagues log a warning and clear both lines, so a recycled row shows no
                // previous event's odds.
                default:
                    Log.w(HomeUpcomingEventHolder.class.getName(),
                            "Unimplemented render for league "
                                    + event.league.name());
                    mEventAwayLine.setText(null);
                    mEventHomeLine.setText(null);
            }
        }
    }
}
