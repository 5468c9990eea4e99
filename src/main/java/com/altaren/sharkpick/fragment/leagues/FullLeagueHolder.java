/*
 * Shows one league as a list card: its name, a sport icon, up to two featured events and a button
 * that opens the full odds screen. The adapter in LeaguesFragment creates each holder from an
 * inflated item view, and ButterKnife fills the bound view fields in the constructor. Each bind
 * then passes through the instance setLeague into the static setLeague, which takes the views as
 * arguments so another holder with its own fields can draw the same card. The constructor must
 * have run before any setLeague call.
 */
package com.altaren.sharkpick.fragment.leagues;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.ImmutableMap;
import com.altaren.sharkpick.OddsActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.view.LeagueEventView;

public class FullLeagueHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.league_name) TextView mLeagueName;
    @BindView(R.id.league_top_event_one) LeagueEventView mTopEventOne;
    @BindView(R.id.league_top_event_one_divider) View mDividerOne;
    @BindView(R.id.league_top_event_two) LeagueEventView mTopEventTwo;
    @BindView(R.id.league_top_event_two_divider) View mDividerTwo;
    @BindView(R.id.league_view_all) Button mViewAll;

    /**
     * The item view must contain every bound id; the binding fails at construction, not at bind
     * time, when one is missing.
     */
    public FullLeagueHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Passes this holder's own bound views to the static binder; all drawing logic lives there.
     */
    public void setLeague(FullLeague league) {
        setLeague(league, mLeagueName, mTopEventOne, mDividerOne, mTopEventTwo, mDividerTwo, mViewAll);
    }

    /**
     * Binds a league card's views; the home screen's HomeLeagueHolder shows the same card.
     * Holders are recycled, so every branch sets the visibility of all four event views and
     * dividers. A branch that skipped one would show the previous league's state.
     */
    public static void setLeague(FullLeague league, TextView leagueName, LeagueEventView topEventOne, View dividerOne,
                                 LeagueEventView topEventTwo, View dividerTwo, Button viewAll) {
        leagueName.setText(league.name);
        // A null list and an empty list are treated alike: no featured events and no dividers.
        if (league.topWagerableEvents == null || league.topWagerableEvents.isEmpty()) {
            topEventOne.setVisibility(View.GONE);
            topEventTwo.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
        } else if (league.topWagerableEvents.size() >= 2) {
            topEventOne.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.VISIBLE);
            topEventTwo.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);
            // With three or more events only the first two are shown, for example a list of 5
            // fills both slots with items 0 and 1, and the rest are reached through the view-all
            // button.
            topEventOne.setLeagueEvent(league.topWagerableEvents.get(0));
            topEventTwo.setLeagueEvent(league.topWagerableEvents.get(1));
        } else if (league.topWagerableEvents.size() == 1) {
            topEventOne.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.VISIBLE);
            topEventTwo.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            topEventOne.setLeagueEvent(league.topWagerableEvents.get(0));
        }


        // The listener is replaced on every bind and captures this call's league, so a recycled
        // card opens the league it currently shows.
        viewAll.setOnClickListener(v -> {
            // Open the odds screen for this league
            OddsActivity.newInstance(v.getContext(), league);
            AnalyticsUtil.sendAnalytic(v.getContext(), "clicked_odds_view_all", ImmutableMap.of("league", league.key));
        });
        // The %d conversion requires an integral count, for example 12 gives "View All (12)"; a
        // non-integral value would throw when formatted.
        viewAll.setText(String.format("View All (%d)", league.wagerableEvents));

        // 0 means no icon, and passing 0 below also removes an icon left on a recycled card by an
        // earlier league.
        int res = 0;

        // Icon
        try {
            // valueOf needs the exact constant name, for example "NBA" selects the basketball
            // icon; League constants with no case here fall through the switch and leave res at 0.
            switch (League.valueOf(league.key)) {
                case NFL:
                case NCAAF:
                case CFL:
                    res = R.drawable.ic_football_black_18dp;
                    break;
                case NBA:
                case NCAABB:
                case WNBA:
                    res = R.drawable.ic_basketball_black_18dp;
                    break;
                case MLB:
                    res = R.drawable.ic_baseball_black_18dp;
                    break;
                case NHL:
                    res = R.drawable.ic_hockey_sticks_black_18dp;
                    break;
                case MMA:
                    res = R.drawable.ic_karate_black_18dp;
                    break;
                case ENGLISH_PREMIER_LEAGUE:
                case SPANISH_PRIMERA:
                case SPANISH_SEGUNA:
                case ENGLISH_LEAGUE_ONE:
                case UEFA_NATIONS:
                case UEFA_EUROPA:
                case ITALIAN_SERIE_A:
                case GERMAN_BUNDESLIGA:
                case UEFA_CHAMPIONS:
                case EFL_CHAMPIONSHIP:
                case PORTUGUESE_LIGA:
                case MEXICAN_LIGA_MX:
                case GREEK_SUPER_LEAGUE:
                    res = R.drawable.ic_soccer_black_18dp;
                    break;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // A missing key, or one that names no League, makes valueOf throw: res stays 0.
        }

        // Only the start-side drawable is set; top, right and bottom stay empty.
        leagueName.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }
}
