package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.fragment.leagues.FullLeagueHolder;
import com.altaren.sharkpick.model.FullLeague;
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

    /** The same card as the leagues list's, so FullLeagueHolder binds it. */
    public void setLeague(FullLeague league) {
        FullLeagueHolder.setLeague(league, mLeagueName, mTopEventOne, mDividerOne, mTopEventTwo, mDividerTwo, mViewAll);
    }
}
