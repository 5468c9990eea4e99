/*
 * Connects the annotated view fields of AllScoresFragment to the views of an inflated layout, and
 * later clears them. The constructor looks up each id under source, checks that the view is a
 * LeagueScoreView and assigns it to the matching fragment field. unbind nulls the same twenty-two
 * fields and forgets the fragment, so it can succeed only once per instance.
 */
package com.altaren.sharkpick.fragment.scores;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.view.LeagueScoreView;

public class AllScoresFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private AllScoresFragment target;

  /**
   * source is the root of the inflated layout; target is stored first so that unbind can reach the
   * fragment later.
   */
  public AllScoresFragment_ViewBinding(AllScoresFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType searches the source hierarchy for the id and throws an
    // IllegalStateException if the view is missing or is not a LeagueScoreView. The quoted field
    // description appears in that message. Any layout bound here must therefore carry all
    // twenty-two ids with that view type.
    target.mNflScores = Utils.findRequiredViewAsType(source, R.id.all_scores_nfl, "field 'mNflScores'", LeagueScoreView.class);
    target.mMlbScores = Utils.findRequiredViewAsType(source, R.id.all_scores_mlb, "field 'mMlbScores'", LeagueScoreView.class);
    target.mNcaaFootballScores = Utils.findRequiredViewAsType(source, R.id.all_scores_ncaaf, "field 'mNcaaFootballScores'", LeagueScoreView.class);
    target.mNbaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_nba, "field 'mNbaScores'", LeagueScoreView.class);
    target.mNcaaBbScores = Utils.findRequiredViewAsType(source, R.id.all_scores_ncaabb, "field 'mNcaaBbScores'", LeagueScoreView.class);
    target.mCflScores = Utils.findRequiredViewAsType(source, R.id.all_scores_cfl, "field 'mCflScores'", LeagueScoreView.class);
    target.mMmaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_mma, "field 'mMmaScores'", LeagueScoreView.class);
    target.mNhlScores = Utils.findRequiredViewAsType(source, R.id.all_scores_nhl, "field 'mNhlScores'", LeagueScoreView.class);
    target.mWnbaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_wnba, "field 'mWnbaScores'", LeagueScoreView.class);
    target.mBunesligaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_bundesliga, "field 'mBunesligaScores'", LeagueScoreView.class);
    target.mEflChampionshipScores = Utils.findRequiredViewAsType(source, R.id.all_scores_eflchampionship, "field 'mEflChampionshipScores'", LeagueScoreView.class);
    target.mEplScores = Utils.findRequiredViewAsType(source, R.id.all_scores_epl, "field 'mEplScores'", LeagueScoreView.class);
    target.mSuperLeagueScores = Utils.findRequiredViewAsType(source, R.id.all_scores_greeksuperleague, "field 'mSuperLeagueScores'", LeagueScoreView.class);
    target.mLaLigaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_laliga, "field 'mLaLigaScores'", LeagueScoreView.class);
    target.mLaLiga2Scores = Utils.findRequiredViewAsType(source, R.id.all_scores_laliga2, "field 'mLaLiga2Scores'", LeagueScoreView.class);
    target.mLeagueOneScores = Utils.findRequiredViewAsType(source, R.id.all_scores_leagueone, "field 'mLeagueOneScores'", LeagueScoreView.class);
    target.mLigaMxScores = Utils.findRequiredViewAsType(source, R.id.all_scores_ligamx, "field 'mLigaMxScores'", LeagueScoreView.class);
    target.mPortugueseLigaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_portugueseliga, "field 'mPortugueseLigaScores'", LeagueScoreView.class);
    target.mSerieAScores = Utils.findRequiredViewAsType(source, R.id.all_scores_serie_a, "field 'mSerieAScores'", LeagueScoreView.class);
    target.mUefaChampionsScores = Utils.findRequiredViewAsType(source, R.id.all_scores_uefachampions, "field 'mUefaChampionsScores'", LeagueScoreView.class);
    target.mUefaEuropaScores = Utils.findRequiredViewAsType(source, R.id.all_scores_uefaeuropa, "field 'mUefaEuropaScores'", LeagueScoreView.class);
    target.mUefaNationScores = Utils.findRequiredViewAsType(source, R.id.all_scores_uefanations, "field 'mUefaNationScores'", LeagueScoreView.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and clearing this.target before touching the fields makes a second
    // unbind call fail at the null check, instead of clearing a fragment twice.
    AllScoresFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old panels, so code that runs
    // after unbind sees null instead of views from a destroyed layout.
    target.mNflScores = null;
    target.mMlbScores = null;
    target.mNcaaFootballScores = null;
    target.mNbaScores = null;
    target.mNcaaBbScores = null;
    target.mCflScores = null;
    target.mMmaScores = null;
    target.mNhlScores = null;
    target.mWnbaScores = null;
    target.mBunesligaScores = null;
    target.mEflChampionshipScores = null;
    target.mEplScores = null;
    target.mSuperLeagueScores = null;
    target.mLaLigaScores = null;
    target.mLaLiga2Scores = null;
    target.mLeagueOneScores = null;
    target.mLigaMxScores = null;
    target.mPortugueseLigaScores = null;
    target.mSerieAScores = null;
    target.mUefaChampionsScores = null;
    target.mUefaEuropaScores = null;
    target.mUefaNationScores = null;
  }
}
