/*
 * Runs a rotating score ticker over one day's events, fed live by Firestore. onStart picks the day
 * in Los Angeles time, clears the list and listens to that day's events ordered by league, keeping
 * mScores in step with added, modified and removed documents. Once the list holds any event, a
 * snapshot starts an endlessly repeating fade on the root view, whose listener renders the next
 * event each time the view has fully faded out. mScoreIndex is the shared cursor into mScores; it
 * only grows, is taken modulo the list size, and is saved and restored so rotation resumes after
 * recreation.
 */
package com.altaren.sharkpick.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ScoreboardFragment extends Fragment {
    private static final String TAG = ScoreboardFragment.class.getName();

    /**
     * An added event needs at least this many wagers in its wagersPlaced field to join the ticker.
     */
    private static final Integer MINIMUM_WAGERS_PLACED = 25;

    /**
     * Length of one fade pass; a full fade out and back in takes 9000 ms, which is how long each
     * score stays between renders.
     */
    private static final long FADE_ANIMATION_DURATION_MILLIS = 4500;

    /**
     * Hours up to and including this one, in Los Angeles time, still count as the previous day;
     * see onStart.
     */
    private static final int MIN_HOUR_OF_DAY = 8;

    @BindView(R.id.scoreboard_container)
    View mRoot;

    @BindView(R.id.scoreboard_league)
    TextView mLeague;

    @BindView(R.id.scoreboard_home_team_name)
    TextView mHomeTeamName;

    @BindView(R.id.scoreboard_home_team_score)
    TextView mHomeTeamScore;

    @BindView(R.id.scoreboard_away_team_name)
    TextView mAwayTeamName;

    @BindView(R.id.scoreboard_away_team_score)
    TextView mAwayTeamScore;

    @BindView(R.id.scoreboard_quarter)
    TextView mQuarter;

    private AlphaAnimation mScoreAnimation;

    private ListenerRegistration mListener;

    /**
     * Events shown in the ticker, in the order the query delivered them; changed only by the
     * snapshot listener.
     */
    private List<Event> mScores = new ArrayList<>();

    /**
     * Index of the last event rendered; -1 means none yet, so the first pre-increment in
     * renderScore reaches 0.
     */
    private int mScoreIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores one less than the saved index so the next render shows the same event
            // again: a saved 4 becomes 3 and the first render shows index 4. With no saved key the
            // default 0 gives -1, the same as a fresh start.
            mScoreIndex = savedInstanceState.getInt("scoreIndex", 0) - 1;
        }
    }

    private void setupScoreAnimation() {

        // Fade out and back in forever; the next score is rendered while the ticker is faded out.
        mScoreAnimation = new AlphaAnimation(1.0f, 0.0f);
        // With REVERSE repeat, passes alternate fade-out and fade-in, and onAnimationRepeat fires
        // between every two passes.
        mScoreAnimation.setRepeatCount(Animation.INFINITE);
        mScoreAnimation.setRepeatMode(Animation.REVERSE);
        mScoreAnimation.setDuration(FADE_ANIMATION_DURATION_MILLIS);

        mScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Counts repeat callbacks: even counts arrive after a fade-out pass ends with the view
            // invisible, odd ones after a fade-in.
            int repeats = 0;

            @Override
            public void onAnimationStart(Animation animation) {
                // Fills the ticker with the first event as the first fade-out begins.
                renderScore();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Renders only on the 1st, 3rd, 5th and later odd callbacks, when the view has
                // just faded out, so the text changes while hidden and one score is shown per fade
                // cycle.
                if (repeats++ % 2 == 0) {
                    renderScore();
                }
            }

            private void renderScore() {
                // Once every event is gone there is none to show; the last one shown stays.
                if (mScores.isEmpty()) {
                    return;
                }
                // The modulo keeps the ever-growing index in range as the list changes size: with
                // 3 events, indices 0, 1, 2, 3, 4 show events 0, 1, 2, 0, 1.
                Event currentScore = mScores.get(++mScoreIndex % mScores.size());
                // The GAME entry carries the moneyline and point spread shown beside each team
                // name; it may be absent.
                AvailableWager moneyline = currentScore.availableWagers.get("GAME");

                boolean awayWin = false;
                boolean homeWin = false;
                boolean awayCover = false;
                boolean homeCover = false;
                // Win and cover flags stay false unless the game is marked completed, so nothing
                // is highlighted before or during play.
                if (Boolean.TRUE.equals(currentScore.scoresExist) && Boolean.TRUE.equals(currentScore.scores.get("GAME_COMPLETED"))) {
                    String awayScoreString = currentScore.scores.get("GAME_AWAYSCORE").toString();
                    String homeScoreString = currentScore.scores.get("GAME_HOMESCORE").toString();

                    BigDecimal awayScore = new BigDecimal(awayScoreString);
                    BigDecimal homeScore = new BigDecimal(homeScoreString);

                    awayWin = awayScore.compareTo(homeScore) > 0;
                    homeWin = homeScore.compareTo(awayScore) > 0;

                    // A team covers when its score plus its spread beats the other score: away 20,
                    // home 24, away spread 7.5 gives 27.5 > 24, so away covers; with home spread
                    // -7.5, 16.5 is not above 20, so home does not. Equal totals give no cover.
                    if (moneyline != null && moneyline.hasPointSpread()) {
                        awayCover = awayScore.add(new BigDecimal(moneyline.pointSpreadAway))
                                .compareTo(homeScore) > 0;
                        homeCover = homeScore.add(new BigDecimal(moneyline.pointSpreadHome))
                                .compareTo(awayScore) > 0;
                    }
                }

                // With a spread, the spread is shown and highlighting follows the cover; with only
                // a moneyline, the moneyline is shown and highlighting follows the outright win.
                if (moneyline != null && (moneyline.hasMoneyline() || moneyline.hasPointSpread())) {
                    boolean awayGreen = (moneyline.hasPointSpread() && awayCover) ||
                            (!moneyline.hasPointSpread() && awayWin);
                    // A highlighted side shows its odds bold in green; otherwise they are black.
                    String awayTextColor = awayGreen ? "#388E3C" : "black";
                    String awayMoneyLine = OddsUtil.displayOddsNumber(moneyline.hasPointSpread() ?
                            moneyline.pointSpreadAway : moneyline.moneyLineAway);
                    awayMoneyLine = awayGreen ?
                            "<b>" + awayMoneyLine + "</b>" : awayMoneyLine;
                    String awayTeamNameHtml = String.format("%s <small><font color='%s'>%s</font></small>",
                            currentScore.awayTeam, awayTextColor, awayMoneyLine);
                    mAwayTeamName.setText(Html.fromHtml(awayTeamNameHtml));

                    boolean homeGreen = (moneyline.hasPointSpread() && homeCover) ||
                            (!moneyline.hasPointSpread() && homeWin);
                    String homeTextColor = homeGreen ? "#388E3C" : "black";
                    String homeMoneyLine = OddsUtil.displayOddsNumber(moneyline.hasPointSpread() ?
                            moneyline.pointSpreadHome : moneyline.moneyLineHome);
                    homeMoneyLine = homeGreen ?
                            "<b>" + homeMoneyLine + "</b>" : homeMoneyLine;
                    String homeTeamNameHtml = String.format("%s <small><font color='%s'>%s</font></small>",
                            currentScore.homeTeam, homeTextColor, homeMoneyLine);
                    mHomeTeamName.setText(Html.fromHtml(homeTeamNameHtml));
                } else {
                    // No usable odds: plain team names without markup.
                    mAwayTeamName.setText(currentScore.awayTeam);
                    mHomeTeamName.setText(currentScore.homeTeam);
                }

                mLeague.setText(currentScore.league.shortDescription);

                // Set on every render so a tap opens the event currently on screen, captured as
                // currentScore.
                mRoot.setOnClickListener(view -> {
                    AnalyticsUtil.sendAnalytic(getActivity(), "scoreticker_click");
                    SingleEventActivity.newInstance(getActivity(), currentScore.key);
                });

                // Scores show only for events that are no longer wagerable and have both team
                // scores; wagerable events show their start time instead, and anything else blanks
                // the period and scores.
                if (Boolean.TRUE.equals(currentScore.scoresExist)
                        && currentScore.scores != null
                        && currentScore.scores.containsKey("GAME_AWAYSCORE")
                        && currentScore.scores.containsKey("GAME_HOMESCORE")
                        && Boolean.FALSE.equals(currentScore.wagerable)) {
                    mQuarter.setText(OddsUtil.getQuarterOfPlayDescription(currentScore));
                    String awayScore = currentScore.scores.get("GAME_AWAYSCORE").toString();
                    mAwayTeamScore.setText(awayScore);
                    String homeScore = currentScore.scores.get("GAME_HOMESCORE").toString();
                    mHomeTeamScore.setText(homeScore);
                } else if (Boolean.TRUE.equals(currentScore.wagerable)) {
                    // eventStartEpoch is multiplied into the milliseconds DateUtils expects; the
                    // 1000L keeps the product a long.
                    mQuarter.setText(DateUtils.formatDateTime(getActivity(),
                            currentScore.eventStartEpoch * 1000L,
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
                    mAwayTeamScore.setText("");
                    mHomeTeamScore.setText("");
                } else {
                    mQuarter.setText("");
                    mAwayTeamScore.setText("");
                    mHomeTeamScore.setText("");
                }

                // Bold only a team that won a completed game; a tie or unfinished game leaves both
                // normal.
                mAwayTeamScore.setTypeface(null, awayWin ? Typeface.BOLD : Typeface.NORMAL);
                mHomeTeamScore.setTypeface(null, homeWin ? Typeface.BOLD : Typeface.NORMAL);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scoreboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ButterKnife.bind(this, view);

        // The animation is built after binding because its listener writes to the bound views.
        setupScoreAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hour and day are read in Los Angeles time regardless of the device's zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        // The test is inclusive: at 08:59 the hour is 8, still yesterday; from 09:00 today's
        // events are used. Subtracting a day on January 1 also moves YEAR back, so both query
        // fields stay consistent.
        if (calendar.get(Calendar.HOUR_OF_DAY) <= MIN_HOUR_OF_DAY) {
            // Up to the minimum hour of the day, still use yesterday's scores.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Each start's first snapshot delivers every match as ADDED again.
        mScores.clear();
        mListener = FirebaseFirestore.getInstance()
                .collection("events")
                .whereEqualTo("eventDayOfYear", calendar.get(Calendar.DAY_OF_YEAR))
                .whereEqualTo("eventYear", calendar.get(Calendar.YEAR))
                .orderBy("league")
                .addSnapshotListener((snap, err) -> {
                    if (err != null) {
                        Log.e(TAG, "Listen failed.", err);
                        return;
                    }

                    // Changes are applied in order; the first snapshot after each start reports
                    // every match as ADDED.
                    for (DocumentChange dc : snap.getDocumentChanges()) {
                        switch (dc.getType()) {
                            case ADDED:
                                Event addedEvent = dc.getDocument().toObject(Event.class);

                                // Only events with enough wagers placed are shown in the ticker.
                                if (addedEvent.wagersPlaced != null &&
                                        addedEvent.wagersPlaced >= MINIMUM_WAGERS_PLACED) {
                                    mScores.add(addedEvent);
                                }
                                break;
                            // Only events already in the list are replaced: one below the wager
                            // minimum when added stays out even if later modified, and a listed
                            // one stays even if its count drops.
                            case MODIFIED:
                                Event modifiedEvent = dc.getDocument().toObject(Event.class);
                                int index = scoreIndexOf(dc.getDocument().getId());
                                if (index != -1) {
                                    mScores.set(index, modifiedEvent);
                                }
                                break;
                            case REMOVED:
                                index = scoreIndexOf(dc.getDocument().getId());
                                if (index != -1) {
                                    mScores.remove(index);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Starts the fade only once the list first has an event; hasStarted keeps
                    // later snapshots from restarting it and resetting the cycle.
                    if (!mScores.isEmpty() && !mScoreAnimation.hasStarted()) {
                        mRoot.startAnimation(mScoreAnimation);
                    }
                });
    }

    /**
     * Linear search comparing a document id with each event's key; returns the first match or -1.
     */
    private int scoreIndexOf(String key) {
        int index = -1;
        for (int i = 0; i < mScores.size(); i++) {
            if (key.equals(mScores.get(i).key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart; the next start clears mScores and re-adds
        // everything.
        mListener.remove();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only after at least one render; otherwise the key is absent and onCreate's default
        // yields -1.
        if (mScoreIndex >= 0) {
            outState.putInt("scoreIndex", mScoreIndex);
        }
        super.onSaveInstanceState(outState);
    }
}
