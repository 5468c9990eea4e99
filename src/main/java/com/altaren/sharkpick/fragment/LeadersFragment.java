/*
 * Shows a leaderboard as a tab pager with three time periods: this month, this year and all time.
 * Once the view exists, ButterKnife binds the tab and pager fields, and the pager gets an adapter
 * whose pages are leaderboard fragments, each built from a period key string. The bindings are
 * cleared again in onDestroyView.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.altaren.sharkpick.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeadersFragment extends Fragment {

    public static LeadersFragment instantiate() {
        return new LeadersFragment();
    }

    @BindView(R.id.leaderboard_tabs)
    TabLayout mTabs;
    @BindView(R.id.leaderboard_tabs_pager)
    ViewPager mPager;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leaderboard_tabs, container, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one, so they follow this fragment's lifecycle.
        mPager.setAdapter(new LeaderboardAdapter(getChildFragmentManager()));
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields, so this fragment holds no destroyed views.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private class LeaderboardAdapter extends FragmentPagerAdapter {

        /**
         * Each pair holds the key passed to a page (first) and its tab title (second). List order
         * is tab order, and the list size is the page count.
         */
        private final List<Pair<String, String>> timePeriods = new ArrayList<>();

        public LeaderboardAdapter(FragmentManager fm) {
            super(fm);

            // The calendar is read once, so the keys stay fixed for this adapter's life even if
            // the month turns while it is shown.
            Calendar calendar = Calendar.getInstance();
            // Year and month are joined with no separator or padding, and Calendar.MONTH is
            // zero-based: for year Y, the first month gives Y followed by 0 and the twelfth gives
            // Y followed by 11.
            timePeriods.add(Pair.create(String.format("%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)), "This Month"));
            timePeriods.add(Pair.create(String.format("%s", calendar.get(Calendar.YEAR)), "This Year"));
            timePeriods.add(Pair.create("ALLTIME", "All-Time"));
        }

        @Override
        public Fragment getItem(int position) {
            // The page for a position gets only the key half of the pair, so the tab title never
            // reaches the page.
            return LeaderboardViewFragment.instantiate(timePeriods.get(position).first);
        }

        @Override
        public int getCount() {
            return timePeriods.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return timePeriods.get(position).second;
        }
    }
}
