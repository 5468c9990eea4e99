/*
 * Shows one league as a tappable card in a RecyclerView: the constructor binds the name, icon and
 * card views, and setLeague fills them from a FullLeague each time the row is bound or recycled.
 * The league key is turned into a League constant, and groups of constants map to one of six
 * icons. Tapping the card only records an analytics event carrying that key.
 */
package com.altaren.sharkpick.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.util.AnalyticsUtil;

public class HomeLeagueScoreHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_league_name) TextView mLeagueName;
    @BindView(R.id.home_league_icon) ImageView mLeagueIcon;
    @BindView(R.id.home_league_card) MaterialCardView mCard;

    public HomeLeagueScoreHolder(@NonNull View itemView) {
        super(itemView);

        // Fills the @BindView fields; setLeague reads them, so this binding must happen before any
        // call to it.
        ButterKnife.bind(this, itemView);
    }

    public void setLeague(FullLeague league) {
        mLeagueName.setText(league.name);

        int leagueIcon = 0;
        // valueOf needs the key to match a constant name exactly, and any other string throws
        // IllegalArgumentException. For example, a key of NHL selects the hockey-sticks drawable.
        switch (League.valueOf(league.key)) {
            case EFL_CHAMPIONSHIP:
            case ENGLISH_LEAGUE_ONE:
            case GREEK_SUPER_LEAGUE:
            case PORTUGUESE_LIGA:
            case MEXICAN_LIGA_MX:
            case SPANISH_SEGUNA:
            case SPANISH_PRIMERA:
            case ITALIAN_SERIE_A:
            case GERMAN_BUNDESLIGA:
            case ENGLISH_PREMIER_LEAGUE:
            case UEFA_CHAMPIONS:
            case UEFA_EUROPA:
            case UEFA_NATIONS:
                leagueIcon = R.drawable.ic_soccer_black_18dp;
                break;
            case NBA:
            case WNBA:
            case NCAABB:
                leagueIcon = R.drawable.ic_basketball_black_18dp;
                break;
            case MMA:
                leagueIcon = R.drawable.ic_karate_black_18dp;
                break;
            case NFL:
            case CFL:
            case NCAAF:
                leagueIcon = R.drawable.ic_football_black_18dp;
                break;
            case MLB:
                leagueIcon = R.drawable.ic_baseball_black_18dp;
                break;
            case NHL:
                leagueIcon = R.drawable.ic_hockey_sticks_black_18dp;
                break;
        }

        // Zero marks a constant not listed in the switch; clearing the drawable then keeps a
        // recycled row from showing the previous league's icon.
        if (leagueIcon != 0) {
            mLeagueIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), leagueIcon));
        } else {
            mLeagueIcon.setImageDrawable(null);
        }

        mCard.setOnClickListener((v) -> AnalyticsUtil.sendAnalytic(v.getContext(),
                "clicked_home_league_scorecard",
                ImmutableMap.of("league", league.key)));
    }
}
