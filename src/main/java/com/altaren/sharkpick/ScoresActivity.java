/*
 * Shows the scores for one day in Los Angeles time, with two buttons to step back or forward a
 * day. mOnScreen holds the shown day. Each button moves it by one day and calls renderScreen,
 * which swaps in an AllScoresFragment for that year and day of year and sets the subtitle. On
 * recreation, the saved calendar and subtitle text are restored instead of rendering again.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.fragment.scores.AllScoresFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ScoresActivity extends BaseSharkActivity {

    @BindView(R.id.scores_toolbar) Toolbar mToolbar;
    @BindView(R.id.scores_subtitle) TextView mSubtitle;
    @BindView(R.id.scores_previous_date_button) ImageButton mPreviousDate;
    @BindView(R.id.scores_next_date_button) ImageButton mNextDate;

    /**
     * Mutated in place by the day buttons. Calendar.add rolls the year, so going back from day 1
     * lands on the previous year's last day.
     */
    Calendar mOnScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            mOnScreen = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
            renderScreen();
        } else {
            mOnScreen = (Calendar)savedInstanceState.getSerializable("date");
            // The fragment is not replaced here, so the fragment manager keeps the one shown
            // before recreation; only the subtitle text is put back.
            mSubtitle.setText(savedInstanceState.getString("subtitle", ""));
        }

        mPreviousDate.setOnClickListener((view) -> {
            mOnScreen.add(Calendar.DAY_OF_YEAR, -1);
            renderScreen();
        });

        mNextDate.setOnClickListener((view) -> {
            mOnScreen.add(Calendar.DAY_OF_YEAR, 1);
            renderScreen();
        });
    }

    private void renderScreen() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.scores_fragment_container, AllScoresFragment.instantiate(mOnScreen.get(Calendar.YEAR), mOnScreen.get(Calendar.DAY_OF_YEAR)))
                .commit();

        DateFormat dtf = DateFormat.getDateInstance();
        // Formatting in Los Angeles time keeps the subtitle on the same day as the calendar fields
        // passed to the fragment.
        dtf.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        mSubtitle.setText(dtf.format(mOnScreen.getTime()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved as a serialized Calendar, so its zone and day survive recreation and are read back
        // in onCreate.
        outState.putSerializable("date", mOnScreen);
        outState.putString("subtitle", mSubtitle.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ScoresActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
