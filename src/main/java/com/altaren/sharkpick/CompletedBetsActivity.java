/*
 * Hosts a two-page pager of BetsOrParlaysListFragment, with page 0 for straight bets and page 1
 * for parlays, under its own toolbar. Both pages receive the "userId" intent extra, so the same
 * screen can show any user's list. The toolbar's up arrow finishes the activity.
 */
package com.altaren.sharkpick;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altaren.sharkpick.fragment.BetsOrParlaysListFragment;

public class CompletedBetsActivity extends BaseSharkActivity {
    @BindView(R.id.completed_bets_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.completed_bets_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_bets);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only when a
        // page's fragment does not exist yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to BET and any other position to PARLAY; because getCount is 2,
                // only position 1 reaches PARLAY.
                return BetsOrParlaysListFragment.instantiate(
                        position == 0 ? BetsOrParlaysListFragment.PageType.BET : BetsOrParlaysListFragment.PageType.PARLAY,
                        getUserIdExtra()
                );
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "Straight";
                    case 1:
                        return "Parlay";
                }
                // Positions other than 0 and 1 have no title and throw; getCount keeps the pager
                // from asking for them.
                throw new UnsupportedOperationException();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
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

    /**
     * Returns null when the launching intent has no "userId" extra, and that null is passed on to
     * both fragments.
     */
    private String getUserIdExtra() {
        return getIntent().getStringExtra("userId");
    }
}
