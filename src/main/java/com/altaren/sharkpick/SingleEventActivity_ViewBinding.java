/*
 * Connects a SingleEventActivity to the views of its event screen. It looks up each view id under
 * a root view, stores the result in the matching activity field, and clears every one of those
 * fields again on unbind. The activity's layout must already be in place when the constructor
 * runs. Each lookup goes through ButterKnife's required-view helpers, which throw an
 * IllegalStateException naming the field when an id is absent or the view has another type. The
 * instance holds the target between the two calls, and unbind works only once. Several button ids
 * are read twice, once into a single field and once into the mBetButtons list, so both refer to
 * the same Button objects.
 */
package com.altaren.sharkpick;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleEventActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It stays set from construction until unbind, and its null
   * value is what marks the bindings as already cleared.
   */
  private SingleEventActivity target;

  /**
   * Searches the window's decor view, the top of the window's view tree, so an id placed anywhere
   * in the window is found. If the window has no content view yet, the required lookups fail.
   */
  public SingleEventActivity_ViewBinding(SingleEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view. Every lookup below is required, so one absent id or wrong
   * view type stops the constructor with an exception. Fields assigned before the failing line
   * stay set, and later ones stay unassigned.
   */
  public SingleEventActivity_ViewBinding(SingleEventActivity target, View source) {
    this.target = target;

    // Each description string, such as "field 'mToolbar'", only feeds the exception message, so it
    // should name the field being assigned for a failure to point at the right place.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.single_event_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.single_event_name, "field 'mEventName'", TextView.class);
    target.mEventLeague = Utils.findRequiredViewAsType(source, R.id.single_event_league, "field 'mEventLeague'", TextView.class);
    target.mAwayTeamName = Utils.findRequiredViewAsType(source, R.id.single_event_away_team_name, "field 'mAwayTeamName'", TextView.class);
    target.mAwayTeamScore = Utils.findRequiredViewAsType(source, R.id.single_event_away_team_score, "field 'mAwayTeamScore'", TextView.class);
    target.mAwayCardView = Utils.findRequiredViewAsType(source, R.id.single_event_away_team_card, "field 'mAwayCardView'", CardView.class);
    target.mHomeTeamName = Utils.findRequiredViewAsType(source, R.id.single_event_home_team_name, "field 'mHomeTeamName'", TextView.class);
    target.mHomeTeamScore = Utils.findRequiredViewAsType(source, R.id.single_event_home_team_score, "field 'mHomeTeamScore'", TextView.class);
    target.mHomeCardView = Utils.findRequiredViewAsType(source, R.id.single_event_home_team_card, "field 'mHomeCardView'", CardView.class);
    target.mPendingWagers = Utils.findRequiredViewAsType(source, R.id.single_event_pending_wagers, "field 'mPendingWagers'", RecyclerView.class);
    target.mMyPendingWagers = Utils.findRequiredViewAsType(source, R.id.single_event_my_pending_wagers, "field 'mMyPendingWagers'", RecyclerView.class);
    // Container views use the untyped lookup because these fields take the plain View result. Any
    // layout type behind these ids works, since only presence is checked.
    target.mMyPendingWagersContainer = Utils.findRequiredView(source, R.id.single_event_my_bets_container, "field 'mMyPendingWagersContainer'");
    target.mPendingWagersContainer = Utils.findRequiredView(source, R.id.single_event_top_bets_container, "field 'mPendingWagersContainer'");
    target.mMoneylineBetsContainer = Utils.findRequiredView(source, R.id.single_event_ml_container, "field 'mMoneylineBetsContainer'");
    target.mSpreadBetsContainer = Utils.findRequiredView(source, R.id.single_event_spread_container, "field 'mSpreadBetsContainer'");
    target.mOuBetsContainer = Utils.findRequiredView(source, R.id.single_event_ou_container, "field 'mOuBetsContainer'");
    // Soccer and non-soccer containers are both bound unconditionally, so the layout must contain
    // both groups of ids whatever the event.
    target.mSoccerOddsContainer = Utils.findRequiredView(source, R.id.single_event_soccer_container, "field 'mSoccerOddsContainer'");
    target.mNonSoccerOddsContainer = Utils.findRequiredView(source, R.id.single_event_nonsoccer_container, "field 'mNonSoccerOddsContainer'");
    target.mSoccerActionContainer = Utils.findRequiredView(source, R.id.single_event_soccer_action_container, "field 'mSoccerActionContainer'");
    target.mNonSoccerActionContainer = Utils.findRequiredView(source, R.id.single_event_nonsoccer_action_container, "field 'mNonSoccerActionContainer'");
    target.mAwaySpreadBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_away_spread_bet_total, "field 'mAwaySpreadBetTotal'", TextView.class);
    target.mHomeSpreadBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_home_spread_bet_total, "field 'mHomeSpreadBetTotal'", TextView.class);
    target.mAwaySpreadLabel = Utils.findRequiredViewAsType(source, R.id.single_event_away_spread_label, "field 'mAwaySpreadLabel'", TextView.class);
    target.mHomeSpreadLabel = Utils.findRequiredViewAsType(source, R.id.single_event_home_spread_label, "field 'mHomeSpreadLabel'", TextView.class);
    target.mAwayMoneylineBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_away_ml_bet_total, "field 'mAwayMoneylineBetTotal'", TextView.class);
    target.mHomeMoneylineBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_home_ml_bet_total, "field 'mHomeMoneylineBetTotal'", TextView.class);
    target.mAwayMoneylineLabel = Utils.findRequiredViewAsType(source, R.id.single_event_away_ml_label, "field 'mAwayMoneylineLabel'", TextView.class);
    target.mHomeMoneylineLabel = Utils.findRequiredViewAsType(source, R.id.single_event_home_ml_label, "field 'mHomeMoneylineLabel'", TextView.class);
    // Soccer moneyline has three outcomes, away, home and tie, each with its own label and bet
    // total, unlike the two-sided lines above.
    target.mAwaySoccerMoneylineLabel = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_away_ml_label, "field 'mAwaySoccerMoneylineLabel'", TextView.class);
    target.mHomeSoccerMoneylineLabel = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_home_ml_label, "field 'mHomeSoccerMoneylineLabel'", TextView.class);
    target.mTieSoccerMoneylineLabel = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_tie_ml_label, "field 'mTieSoccerMoneylineLabel'", TextView.class);
    target.mAwaySoccerMoneylineBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_away_ml_bet_total, "field 'mAwaySoccerMoneylineBetTotal'", TextView.class);
    target.mHomeSoccerMoneylineBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_home_ml_bet_total, "field 'mHomeSoccerMoneylineBetTotal'", TextView.class);
    target.mTieSoccerMoneylineBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_soccer_tie_ml_bet_total, "field 'mTieSoccerMoneylineBetTotal'", TextView.class);
    target.mOverBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_over_bet_total, "field 'mOverBetTotal'", TextView.class);
    target.mUnderBetTotal = Utils.findRequiredViewAsType(source, R.id.single_event_under_bet_total, "field 'mUnderBetTotal'", TextView.class);
    target.mOverLabel = Utils.findRequiredViewAsType(source, R.id.single_event_over_label, "field 'mOverLabel'", TextView.class);
    target.mUnderLabel = Utils.findRequiredViewAsType(source, R.id.single_event_under_label, "field 'mUnderLabel'", TextView.class);
    target.mViewAllPicksButton = Utils.findRequiredViewAsType(source, R.id.single_event_view_all_picks, "field 'mViewAllPicksButton'", Button.class);
    target.mAwayAbbreviation = Utils.findRequiredViewAsType(source, R.id.single_event_away_abbreviation, "field 'mAwayAbbreviation'", TextView.class);
    target.mHomeAbbreviation = Utils.findRequiredViewAsType(source, R.id.single_event_home_abbreviation, "field 'mHomeAbbreviation'", TextView.class);
    // These bet buttons are gathered again into mBetButtons below. Both lookups return the same
    // view for an id, so the single fields and the list entries are the same objects.
    target.mHomeMoneyline = Utils.findRequiredViewAsType(source, R.id.single_event_home_moneyline, "field 'mHomeMoneyline'", Button.class);
    target.mAwayMoneyline = Utils.findRequiredViewAsType(source, R.id.single_event_away_moneyline, "field 'mAwayMoneyline'", Button.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.single_event_root, "field 'mRoot'", LinearLayout.class);
    target.mHomeSpread = Utils.findRequiredViewAsType(source, R.id.single_event_home_spread, "field 'mHomeSpread'", Button.class);
    target.mAwaySpread = Utils.findRequiredViewAsType(source, R.id.single_event_away_spread, "field 'mAwaySpread'", Button.class);
    target.mOver = Utils.findRequiredViewAsType(source, R.id.single_event_over, "field 'mOver'", Button.class);
    target.mUnder = Utils.findRequiredViewAsType(source, R.id.single_event_under, "field 'mUnder'", Button.class);
    target.mSoccerAwayMl = Utils.findRequiredViewAsType(source, R.id.single_event_away_soccer_ml, "field 'mSoccerAwayMl'", Button.class);
    target.mSoccerTieMl = Utils.findRequiredViewAsType(source, R.id.single_event_tie_soccer_ml, "field 'mSoccerTieMl'", Button.class);
    target.mSoccerHomeMl = Utils.findRequiredViewAsType(source, R.id.single_event_home_soccer_ml, "field 'mSoccerHomeMl'", Button.class);
    target.mOddsLabel = Utils.findRequiredViewAsType(source, R.id.single_event_odds_label, "field 'mOddsLabel'", TextView.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.single_event_share_event, "field 'mShareButton'", Button.class);
    target.mViewAnalysisButton = Utils.findRequiredViewAsType(source, R.id.single_event_ssp_button, "field 'mViewAnalysisButton'", Button.class);
    // listFilteringNull wraps the single quarter TextView in a list. Because the required lookup
    // throws instead of returning null, the list always holds exactly one entry.
    target.mGameQuarters = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.single_event_game_quarter, "field 'mGameQuarters'", TextView.class));
    // Collects nine buttons in a fixed order: home and away moneyline, over, under, home and away
    // spread, then away, tie and home soccer moneyline. Code indexing the list by position depends
    // on this order. Each lookup repeats a search done above with the same id and yields the same
    // Button.
    target.mBetButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.single_event_home_moneyline, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_away_moneyline, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_over, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_under, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_home_spread, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_away_spread, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_away_soccer_ml, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_tie_soccer_ml, "field 'mBetButtons'", Button.class), Utils.findRequiredViewAsType(source, R.id.single_event_home_soccer_ml, "field 'mBetButtons'", Button.class));
  }

  /**
   * Clears every bound field, so the activity no longer reaches its views through them, and
   * detaches this binding from the activity.
   */
  @Override
  public void unbind() {
    SingleEventActivity target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of writing to the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first leaves this binding holding no activity afterwards and makes
    // the check above fail on any later call.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added there without a
    // matching line here keeps its view after unbind.
    target.mToolbar = null;
    target.mEventName = null;
    target.mEventLeague = null;
    target.mAwayTeamName = null;
    target.mAwayTeamScore = null;
    target.mAwayCardView = null;
    target.mHomeTeamName = null;
    target.mHomeTeamScore = null;
    target.mHomeCardView = null;
    target.mPendingWagers = null;
    target.mMyPendingWagers = null;
    target.mMyPendingWagersContainer = null;
    target.mPendingWagersContainer = null;
    target.mMoneylineBetsContainer = null;
    target.mSpreadBetsContainer = null;
    target.mOuBetsContainer = null;
    target.mSoccerOddsContainer = null;
    target.mNonSoccerOddsContainer = null;
    target.mSoccerActionContainer = null;
    target.mNonSoccerActionContainer = null;
    target.mAwaySpreadBetTotal = null;
    target.mHomeSpreadBetTotal = null;
    target.mAwaySpreadLabel = null;
    target.mHomeSpreadLabel = null;
    target.mAwayMoneylineBetTotal = null;
    target.mHomeMoneylineBetTotal = null;
    target.mAwayMoneylineLabel = null;
    target.mHomeMoneylineLabel = null;
    target.mAwaySoccerMoneylineLabel = null;
    target.mHomeSoccerMoneylineLabel = null;
    target.mTieSoccerMoneylineLabel = null;
    target.mAwaySoccerMoneylineBetTotal = null;
    target.mHomeSoccerMoneylineBetTotal = null;
    target.mTieSoccerMoneylineBetTotal = null;
    target.mOverBetTotal = null;
    target.mUnderBetTotal = null;
    target.mOverLabel = null;
    target.mUnderLabel = null;
    target.mViewAllPicksButton = null;
    target.mAwayAbbreviation = null;
    target.mHomeAbbreviation = null;
    target.mHomeMoneyline = null;
    target.mAwayMoneyline = null;
    target.mRoot = null;
    target.mHomeSpread = null;
    target.mAwaySpread = null;
    target.mOver = null;
    target.mUnder = null;
    target.mSoccerAwayMl = null;
    target.mSoccerTieMl = null;
    target.mSoccerHomeMl = null;
    target.mOddsLabel = null;
    target.mShareButton = null;
    target.mViewAnalysisButton = null;
    // The two list fields are nulled as wholes. The Button objects inside are the same ones
    // already cleared from the single fields.
    target.mGameQuarters = null;
    target.mBetButtons = null;
  }
}
