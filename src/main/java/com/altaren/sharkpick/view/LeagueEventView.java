/*
 * Displays one scheduled event as its away and home team names with its start date and time, and
 * opens that event's detail screen on tap. The constructors inflate and bind the layout, and
 * setLeagueEvent then fills the text and installs the click handler. It can be called again to
 * show a different event.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.util.AnalyticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LeagueEventView extends FrameLayout {

    @BindView(R.id.league_event_root) View mRoot;
    @BindView(R.id.league_event_away_team_name) TextView mAwayName;
    @BindView(R.id.league_event_home_team_name) TextView mHomeName;
    @BindView(R.id.league_event_date) TextView mEventDate;
    @BindView(R.id.league_event_time) TextView mEventTime;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    public LeagueEventView(Context context) {
        super(context);
        init(context, null);
    }

    public LeagueEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeagueEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LeagueEventView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_league_event, this, true);
        ButterKnife.bind(this);
    }

    public void setLeagueEvent(Event event) {
        // eventStartEpoch is taken as whole seconds and scaled to milliseconds, so 90 becomes
        // 90,000.
        final Date date = new Date(event.eventStartEpoch.longValue() * 1000L);
        mAwayName.setText(event.awayTeam);
        mHomeName.setText(event.homeTeam);

        // DateUtils formats with the device's locale and abbreviates month and weekday names.
        mEventDate.setText(DateUtils.formatDateTime(getContext(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        // Shows only the time of day, in abbreviated form and following the device's 12- or
        // 24-hour setting.
        mEventTime.setText(DateUtils.formatDateTime(getContext(), date.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME));

        // The handler logs the click before opening the detail screen by the event's key. Because
        // the event is captured, a later call replaces the listener with one for the new event.
        mRoot.setOnClickListener(v -> {
            AnalyticsUtil.sendAnalytic(v.getContext(), "clicked_odds_event");
            SingleEventActivity.newInstance(v.getContext(), event.key);
        });
    }

}
