/*
 * Shows three profit leaderboards: this month, last month and all time. onCreate binds the three
 * LeaderboardView fields, gives each a key and a display label through setup, then calls start on
 * each. onDestroy calls stop on all three before the superclass teardown, and the action bar's
 * home button closes the screen.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.view.LeaderboardView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LeaderboardsActivity extends BaseSharkActivity {

  @BindView(R.id.leaderboards_this_month_profit) LeaderboardView mThisMonthProfit;
  @BindView(R.id.leaderboards_last_month_profit) LeaderboardView mLastMonthProfit;
  @BindView(R.id.leaderboards_all_time_profit) LeaderboardView mAllTimeProfit;

  public static void newInstance(Context context) {
    Intent intent = new Intent(context,  LeaderboardsActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle instance) {
    super.onCreate(instance);
    setContentView(R.layout.fragment_leaderboards);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    final Calendar calendar = Calendar.getInstance();
    final SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
    // The key joins the year with Calendar's zero-based month index and no padding, so the first
    // month of a year gives the year followed by 0. The label uses the full English month name and
    // the year.
    mThisMonthProfit.setup(String.format("%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)), String.format("%s", displayDateTimeFormat.format(calendar.getTime())));
    // Going back one month from month index 0 gives index 11 of the previous year, so the second
    // key and label follow the change of year.
    calendar.add(Calendar.MONTH, -1);
    mLastMonthProfit.setup(String.format("%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)), String.format("%s", displayDateTimeFormat.format(calendar.getTime())));
    mAllTimeProfit.setup("ALLTIME", "All-Time");

    mThisMonthProfit.start();
    mLastMonthProfit.start();
    mAllTimeProfit.start();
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

  @Override
  public void onDestroy() {
    mAllTimeProfit.stop();
    mLastMonthProfit.stop();
    mThisMonthProfit.stop();
    super.onDestroy();
  }

}
