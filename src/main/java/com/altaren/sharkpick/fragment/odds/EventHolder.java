/*
 * Draws one event row of the odds list: title, start time, team labels and the wager buttons for
 * the event's GAME wager. setEvent picks the soccer layout with three moneyline buttons or the
 * other layout with six moneyline, spread and total buttons, and routes each shown button through
 * setupButton. setupButton reads the shared slip preferences to decide whether a pick is already
 * selected and styles the button and its click action to match. A click only sends an analytics
 * event and posts a selection or deselection event on SharkBus; the button's look changes only
 * when setEvent runs again.
 */
package com.altaren.sharkpick.fragment.odds;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.common.collect.ImmutableMap;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SharkBus;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.bus.OddDeselectedEvent;
import com.altaren.sharkpick.bus.OddSelectedEvent;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.model.WagerType;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.BadgeUtil;
import com.altaren.sharkpick.util.OddsUtil;

public class EventHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.event_name) TextView mEventName;
    @BindView(R.id.event_date) TextView mEventDate;

    @BindView(R.id.event_away_abbreviation) TextView mAwayAbbreviation;
    @BindView(R.id.event_home_abbreviation) TextView mHomeAbbreviation;

    @BindView(R.id.event_soccer_container) View mSoccerContainer;
    @BindView(R.id.event_soccer_home_ml) MaterialButton mSoccerHomeMl;
    @BindView(R.id.event_soccer_tie_ml) MaterialButton mSoccerTieMl;
    @BindView(R.id.event_soccer_away_ml) MaterialButton mSoccerAwayMl;

    @BindView(R.id.event_non_soccer_container) View mNonSoccerContainer;
    @BindView(R.id.event_home_moneyline) MaterialButton mHomeMoneyline;
    @BindView(R.id.event_away_moneyline) MaterialButton mAwayMoneyline;
    @BindView(R.id.event_home_spread) MaterialButton mHomeSpread;
    @BindView(R.id.event_away_spread) MaterialButton mAwaySpread;
    @BindView(R.id.event_over) MaterialButton mOver;
    @BindView(R.id.event_under) MaterialButton mUnder;

    /**
     * Boolean flags per pick, keyed as built in setupButton; true means the pick is currently
     * selected.
     */
    private final SharedPreferences mSlipPrefs;

    public EventHolder(@NonNull View itemView, SharedPreferences slipPrefs) {
        super(itemView);
        mSlipPrefs = slipPrefs;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every branch sets the visibility of both containers and of each button it uses, since the
     * holder is reused across events.
     */
    public void setEvent(Event event) {
        mEventName.setText(event.displayTitle);
        mEventName.setOnClickListener(v -> SingleEventActivity.newInstance(v.getContext(), event.key));
        mEventDate.setText(
                DateUtils.formatDateTime(itemView.getContext(), event.eventStartEpoch * 1000L,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH)
        );

        // Only the GAME wager is used; both layouts read their lines from this entry.
        AvailableWager wager = event.availableWagers.get(WagerType.GAME.name());
        if (!event.league.isSoccer()) {
            mSoccerContainer.setVisibility(View.GONE);
            mNonSoccerContainer.setVisibility(View.VISIBLE);

            // A button appears only when its line is non-empty and parses to a nonzero number, so
            // "0" and "0.0" both hide it; non-numeric text makes parseDouble throw. INVISIBLE
            // keeps the button's space so the grid stays aligned.
            if (!TextUtils.isEmpty(wager.moneyLineHome) && Double.parseDouble(wager.moneyLineHome) != 0) {
                setupButton(mHomeMoneyline, event, wager, WagerPick.MONEYLINE_HOME, false);
            } else {
                mHomeMoneyline.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(wager.moneyLineAway) && Double.parseDouble(wager.moneyLineAway) != 0) {
                setupButton(mAwayMoneyline, event, wager, WagerPick.MONEYLINE_AWAY, false);
            } else {
                mAwayMoneyline.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(wager.pointSpreadHomeLine) && Double.parseDouble(wager.pointSpreadHomeLine) != 0) {
                setupButton(mHomeSpread, event, wager, WagerPick.POINTSPREAD_HOME, false);
            } else {
                mHomeSpread.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(wager.pointSpreadAwayLine) && Double.parseDouble(wager.pointSpreadAwayLine) != 0) {
                setupButton(mAwaySpread, event, wager, WagerPick.POINTSPREAD_AWAY, false);
            } else {
                mAwaySpread.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(wager.overLine) && Double.parseDouble(wager.overLine) != 0) {
                setupButton(mOver, event, wager, WagerPick.OVER, false);
            } else {
                mOver.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(wager.underLine) && Double.parseDouble(wager.underLine) != 0) {
                setupButton(mUnder, event, wager, WagerPick.UNDER, false);
            } else {
                mUnder.setVisibility(View.INVISIBLE);
            }

            // A colored badge needs both an abbreviation and at least one team color; the first
            // color gets a "#" prefix before parsing, so "1D428A" becomes "#1D428A", and a string
            // parseColor does not accept throws.
            if (!TextUtils.isEmpty(event.homeTeamAbbreviation) && event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) {
                mHomeAbbreviation.setText(event.homeTeamAbbreviation);
                mHomeAbbreviation.setBackground(BadgeUtil.makeBadgeBackground(Color.parseColor("#" + event.homeTeamColors.get(0))));
                mHomeAbbreviation.setTextColor(Color.WHITE);
                mHomeAbbreviation.setTypeface(mHomeAbbreviation.getTypeface(), Typeface.BOLD);
            } else {
                mHomeAbbreviation.setText(event.homeTeam);
                mHomeAbbreviation.setBackground(null);
                mHomeAbbreviation.setTextColor(Color.BLACK);
                // Typeface.create derives a normal-weight face from the current one, which undoes
                // the bold set by the badge branch.
                mHomeAbbreviation.setTypeface(Typeface.create(mHomeAbbreviation.getTypeface(), Typeface.NORMAL));
            }

            if (!TextUtils.isEmpty(event.awayTeamAbbreviation) && event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) {
                mAwayAbbreviation.setTypeface(mAwayAbbreviation.getTypeface(), Typeface.BOLD);
                mAwayAbbreviation.setText(event.awayTeamAbbreviation);
                mAwayAbbreviation.setBackground(BadgeUtil.makeBadgeBackground(Color.parseColor("#" + event.awayTeamColors.get(0))));
                mAwayAbbreviation.setTextColor(Color.WHITE);
            } else {
                mAwayAbbreviation.setText(event.awayTeam);
                mAwayAbbreviation.setBackground(null);
                mAwayAbbreviation.setTextColor(Color.BLACK);
                mAwayAbbreviation.setTypeface(Typeface.create(mAwayAbbreviation.getTypeface(), Typeface.NORMAL));
            }
        } else {
            // Soccer buttons have no zero or empty check: all three are always shown, using the
            // longer description.
            mSoccerContainer.setVisibility(View.VISIBLE);
            mNonSoccerContainer.setVisibility(View.GONE);

            setupButton(mSoccerAwayMl, event, wager, WagerPick.MONEYLINE_AWAY, true);
            setupButton(mSoccerTieMl, event, wager, WagerPick.DRAW, true);
            setupButton(mSoccerHomeMl, event, wager, WagerPick.MONEYLINE_HOME, true);
        }
    }

    /**
     * Setting VISIBLE first undoes an INVISIBLE left by an earlier bind of this holder.
     */
    private void setupButton(MaterialButton button, Event event, AvailableWager wager, WagerPick wagerPick, boolean soccer) {
        button.setVisibility(View.VISIBLE);
        button.setText(soccer ? OddsUtil.describeWager(event, wager, wagerPick) : OddsUtil.describeWagerShort(wager, wagerPick));
        // The key is the plain concatenation with no separator, for example event key "e1" with
        // GAME and OVER gives "e1GAMEOVER"; it must match the key under which the selection flag
        // is stored.
        String key = event.key + wager.wagerType.name() + wagerPick.name();
        // A selected pick shows white text with an OVERLAY tint and a click deselects it;
        // otherwise it shows primary-colored text with a CLEAR tint and a click selects it.
        if (mSlipPrefs.getBoolean(key, false)) {
            button.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            button.setBackgroundTintMode(PorterDuff.Mode.OVERLAY);
            button.setOnClickListener(v -> handleClickPressed(itemView.getContext(), event, wager, wagerPick));
        } else {
            button.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
            button.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
            button.setOnClickListener(v -> handleClickUnpressed(itemView.getContext(), event, wager, wagerPick));
        }
    }

    /**
     * Logs the selection with the event's league, then posts an OddSelectedEvent carrying the
     * event, wager and pick.
     */
    private void handleClickUnpressed(Context context, Event event, AvailableWager wager, WagerPick wagerPick) {
        AnalyticsUtil.sendAnalytic(context, "clicked_odd_for_betslip", ImmutableMap.of("league", event.league));
        OddSelectedEvent oddSelectedEvent = new OddSelectedEvent(event, wager, wagerPick);
        SharkBus.getInstance().post(oddSelectedEvent);
    }

    /**
     * Mirror of handleClickUnpressed for a pick already selected: it logs an undo and posts an
     * OddDeselectedEvent.
     */
    private void handleClickPressed(Context context, Event event, AvailableWager wager, WagerPick wagerPick) {
        AnalyticsUtil.sendAnalytic(context, "clicked_undo_betslip_odd", ImmutableMap.of("league", event.league));
        OddDeselectedEvent oddDeselectedEvent = new OddDeselectedEvent(event, wager, wagerPick);
        SharkBus.getInstance().post(oddDeselectedEvent);
    }
}
