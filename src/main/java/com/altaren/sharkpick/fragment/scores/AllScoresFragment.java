/*
 * Shows score panels for twenty-two leagues for one calendar day, one LeagueScoreView per league,
 * all laid out in fragment_all_scores. The date travels through the fragment's arguments:
 * instantiate stores the year and day of year, and onViewCreated reads them back, binds the panels
 * by view id and starts each panel listening for its league key on that date. onDestroyView stops
 * every panel before the view hierarchy is torn down, so each panel gets one startListening and
 * one stopListening call per view lifetime.
 */
package com.altaren.sharkpick.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.view.LeagueScoreView;

public class AllScoresFragment extends Fragment {

    /**
     * Each panel field is filled by ButterKnife.bind in onViewCreated from the id in its
     * annotation, so all of them are null until the view exists, and the layout must contain every
     * listed id.
     */
    @BindView(R.id.all_scores_nfl) LeagueScoreView mNflScores;
    @BindView(R.id.all_scores_mlb) LeagueScoreView mMlbScores;
    @BindView(R.id.all_scores_ncaaf) LeagueScoreView mNcaaFootballScores;
    @BindView(R.id.all_scores_nba) LeagueScoreView mNbaScores;
    @BindView(R.id.all_scores_ncaabb) LeagueScoreView mNcaaBbScores;
    @BindView(R.id.all_scores_cfl) LeagueScoreView mCflScores;
    @BindView(R.id.all_scores_mma) LeagueScoreView mMmaScores;
    @BindView(R.id.all_scores_nhl) LeagueScoreView mNhlScores;
    @BindView(R.id.all_scores_wnba) LeagueScoreView mWnbaScores;
    @BindView(R.id.all_scores_bundesliga) LeagueScoreView mBunesligaScores;
    @BindView(R.id.all_scores_eflchampionship) LeagueScoreView mEflChampionshipScores;
    @BindView(R.id.all_scores_epl) LeagueScoreView mEplScores;
    @BindView(R.id.all_scores_greeksuperleague) LeagueScoreView mSuperLeagueScores;
    @BindView(R.id.all_scores_laliga) LeagueScoreView mLaLigaScores;
    @BindView(R.id.all_scores_laliga2) LeagueScoreView mLaLiga2Scores;
    @BindView(R.id.all_scores_leagueone) LeagueScoreView mLeagueOneScores;
    @BindView(R.id.all_scores_ligamx) LeagueScoreView mLigaMxScores;
    @BindView(R.id.all_scores_portugueseliga) LeagueScoreView mPortugueseLigaScores;
    @BindView(R.id.all_scores_serie_a) LeagueScoreView mSerieAScores;
    @BindView(R.id.all_scores_uefachampions) LeagueScoreView mUefaChampionsScores;
    @BindView(R.id.all_scores_uefaeuropa) LeagueScoreView mUefaEuropaScores;
    @BindView(R.id.all_scores_uefanations) LeagueScoreView mUefaNationScores;

    /**
     * Use this factory instead of the constructor: the date goes into the argument bundle, which
     * Android keeps when it re-creates the fragment, and onViewCreated reads it back with the same
     * "year" and "dayOfYear" keys. A fragment built with new and no arguments fails in
     * onViewCreated because getArguments() returns null.
     */
    public static AllScoresFragment instantiate(int year, int dayOfYear) {
        AllScoresFragment instance = new AllScoresFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("dayOfYear", dayOfYear);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_scores, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, because the startListening calls below dereference the
        // annotated fields and those stay null until bind assigns them.
        ButterKnife.bind(this, view);
        int year = getArguments().getInt("year");
        int dayOfYear = getArguments().getInt("dayOfYear");
        // Each panel gets a league key plus the date. The first five keys are literal strings; the
        // rest come from League constants through name(), so the key is the constant's identifier,
        // for example "GERMAN_BUNDESLIGA", and renaming a constant changes the key that is sent.
        mNflScores.startListening("NFL", year, dayOfYear);
        mMlbScores.startListening("MLB", year, dayOfYear);
        mWnbaScores.startListening("WNBA", year, dayOfYear);
        mNbaScores.startListening("NBA", year, dayOfYear);
        mNcaaFootballScores.startListening("NCAAF", year, dayOfYear);
        mNcaaBbScores.startListening(League.NCAABB.name(), year, dayOfYear);
        mCflScores.startListening(League.CFL.name(), year, dayOfYear);
        mMmaScores.startListening(League.MMA.name(), year, dayOfYear);
        mNhlScores.startListening(League.NHL.name(), year, dayOfYear);
        mBunesligaScores.startListening(League.GERMAN_BUNDESLIGA.name(), year, dayOfYear);
        mEflChampionshipScores.startListening(League.EFL_CHAMPIONSHIP.name(), year, dayOfYear);
        mEplScores.startListening(League.ENGLISH_PREMIER_LEAGUE.name(), year, dayOfYear);
        mSuperLeagueScores.startListening(League.GREEK_SUPER_LEAGUE.name(), year, dayOfYear);
        mLaLigaScores.startListening(League.SPANISH_PRIMERA.name(), year, dayOfYear);
        mLaLiga2Scores.startListening(League.SPANISH_SEGUNA.name(), year, dayOfYear);
        mLeagueOneScores.startListening(League.ENGLISH_LEAGUE_ONE.name(), year, dayOfYear);
        mLigaMxScores.startListening(League.MEXICAN_LIGA_MX.name(), year, dayOfYear);
        mPortugueseLigaScores.startListening(League.PORTUGUESE_LIGA.name(), year, dayOfYear);
        mSerieAScores.startListening(League.ITALIAN_SERIE_A.name(), year, dayOfYear);
        mUefaChampionsScores.startListening(League.UEFA_CHAMPIONS.name(), year, dayOfYear);
        mUefaEuropaScores.startListening(League.UEFA_EUROPA.name(), year, dayOfYear);
        mUefaNationScores.startListening(League.UEFA_NATIONS.name(), year, dayOfYear);
    }

    @Override
    public void onDestroyView() {
        // Every panel started in onViewCreated is stopped here, in a different order from the
        // starts. The stops run before super.onDestroyView, while the bound fields still refer to
        // this view's panels.
        mUefaNationScores.stopListening();
        mUefaEuropaScores.stopListening();
        mUefaChampionsScores.stopListening();
        mSerieAScores.stopListening();
        mPortugueseLigaScores.stopListening();
        mLigaMxScores.stopListening();
        mLeagueOneScores.stopListening();
        mLaLigaScores.stopListening();
        mLaLiga2Scores.stopListening();
        mSuperLeagueScores.stopListening();
        mEplScores.stopListening();
        mEflChampionshipScores.stopListening();
        mBunesligaScores.stopListening();
        mNhlScores.stopListening();
        mNflScores.stopListening();
        mMlbScores.stopListening();
        mWnbaScores.stopListening();
        mNbaScores.stopListening();
        mNcaaFootballScores.stopListening();
        mNcaaBbScores.stopListening();
        mCflScores.stopListening();
        mMmaScores.stopListening();
        super.onDestroyView();
    }
}
