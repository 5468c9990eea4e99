package com.altaren.sharkpick.fragment.home;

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
import com.altaren.sharkpick.fragment.leagues.FullLeagueHolder;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.view.LeagueEventView;

/**
 * Home screen card for one league: the name with a sport icon, up to two top events, and a
 * "View All" button that opens the league's odds. It behaves like FullLeagueHolder.
 */
public class HomeLeagueHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_top_events_name) TextView mLeagueName;
    @BindView(R.id.home_top_events_top_event_one) LeagueEventView mTopEventOne;
    @BindView(R.id.home_top_events_top_event_one_divider) View mDividerOne;
    @BindView(R.id.home_top_events_top_event_two) LeagueEventView mTopEventTwo;
    @BindView(R.id.home_top_events_top_event_two_divider) View mDividerTwo;
    @BindView(R.id.home_top_events_view_all) Button mViewAll;

    public HomeLeagueHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every branch sets the visibility of all four event views and dividers, because holders are
     * recycled.
     */
    public void setLeague(FullLeague league) {
        mLeagueName.setText(league.name);
        if (league.topWagerableEvents == null || league.topWagerableEvents.isEmpty()) {
            mTopEventOne.setVisibility(View.GONE);
            mTopEventTwo.setVisibility(View.GONE);
            mDividerOne.setVisibility(View.GONE);
            mDividerTwo.setVisibility(View.GONE);
        } else if (league.topWagerableEvents.size() >= 2) {
            mTopEventOne.setVisibility(View.VISIBLE);
            mDividerOne.setVisibility(View.VISIBLE);
            mTopEventTwo.setVisibility(View.VISIBLE);
            mDividerTwo.setVisibility(View.VISIBLE);
            mTopEventOne.setLeagueEvent(league.topWagerableEvents.get(0));
            mTopEventTwo.setLeagueEvent(league.topWagerableEvents.get(1));
        } else {
            mTopEventOne.setVisibility(View.VISIBLE);
            mDividerOne.setVisibility(View.VISIBLE);
            mTopEventTwo.setVisibility(View.GONE);
            mDividerTwo.setVisibility(View.GONE);
            mTopEventOne.setLeagueEvent(league.topWagerableEvents.get(0));
        }

        // Replaced on every bind, so the click always opens the league bound last.
        mViewAll.setOnClickListener(v -> {
            OddsActivity.newInstance(itemView.getContext(), league);
            AnalyticsUtil.sendAnalytic(v.getContext(), "clicked_home_league_view_all", ImmutableMap.of("league", league.key));
        });
        mViewAll.setText(String.format("View All (%d)", league.wagerableEvents));

        int res = FullLeagueHolder.leagueIcon(league.key);

        // 0 clears the icon, so a recycled card never keeps another league's icon.
        mLeagueName.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }
}
