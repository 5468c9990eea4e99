/*
 * Shows the user's bets in a pager of five tabs, one list page per bet category, and keeps a count
 * badge on the Open tab. Between onStart and onStop, two Firestore snapshot listeners count the
 * user's APPROVED documents, one in placedWagers and one in placedParlays. Each listener stores
 * its count in its own field and re-renders the badge from the sum of both. View fields are bound
 * in onViewCreated and cleared in onDestroyView.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;

import java.util.Arrays;

public class MyBetsFragment extends Fragment {

    public static MyBetsFragment instantiate() {
        return new MyBetsFragment();
    }

    @BindView(R.id.my_bets_viewpager)
    ViewPager viewPager;

    @BindView(R.id.my_bets_tabs)
    TabLayout mTabs;

    private ListenerRegistration mOpenBetsListener;
    private ListenerRegistration mOpenParlaysListener;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bets, container, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);
        viewPager.setAdapter(new MyBetsPager(getChildFragmentManager()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each snapshot carries the full result set, so its size is the current count of open
        // single bets, not a change. Filtering on the signed-in user's uid keeps the count to that
        // user.
        mOpenBetsListener = FirebaseFirestore.getInstance().collection("placedWagers")
                .whereEqualTo("userKey", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .addSnapshotListener((value, e) -> {
                    // On error the stored count and the badge are left as they were.
                    if (e != null) {
                        Log.e(TAG, "Error listening to pick count", e);
                        return;
                    }

                    mPendingBets = value.getDocuments().size();
                    renderPendingBadge();
                });

        // Same query on the parlay collection, feeding the second counter.
        mOpenParlaysListener = FirebaseFirestore.getInstance().collection("placedParlays")
                .whereEqualTo("userKey", FirebaseAuth.getInstance().getUid())
                .whereEqualTo("status", "APPROVED")
                .addSnapshotListener((value, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to parlay count", e);
                        return;
                    }

                    mPendingParlays = value.getDocuments().size();
                    renderPendingBadge();
                });
    }

    private static final String TAG = MyBetsFragment.class.getName();
    /**
     * The two counters are written by separate listeners and read together by renderPendingBadge.
     * Both stay at zero until their first snapshot arrives.
     */
    int mPendingBets = 0;
    int mPendingParlays = 0;
    private void renderPendingBadge() {
        // The Open tab index comes from OPEN's position in BetPage. That is also the pager
        // position that shows it, since the adapter maps positions to BetPage.values(); with the
        // current order it is 1.
        TabLayout.Tab openTab = mTabs.getTabAt(Arrays.asList(MyBetsPager.BetPage.values()).indexOf(MyBetsPager.BetPage.OPEN));
        BadgeDrawable badge = openTab.getOrCreateBadge();
        // Example: 3 open single bets and 2 open parlays give a badge reading 5.
        final int totalPendingBets = mPendingParlays + mPendingBets;

        if (totalPendingBets > 0) {
            badge.setNumber(totalPendingBets);
            return;
        }

        // With zero pending, the badge fetched or created above is removed, so no empty badge
        // stays on the tab.
        openTab.removeBadge();
    }

    @Override
    public void onStop() {
        // Each onStart registers fresh listeners. Removing them here keeps only one pair live and
        // stops badge updates while the fragment is not started.
        mOpenParlaysListener.remove();
        mOpenBetsListener.remove();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields, so this fragment holds no destroyed views.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * A state pager adapter may destroy off-screen page fragments and recreate them later.
     * MyBetsListFragment reads its page from its arguments, so a recreated page still knows which
     * category it shows.
     */
    public static class MyBetsPager extends FragmentStatePagerAdapter {
        public MyBetsPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() minus 1, so each maps by ordinal to exactly one
            // BetPage.
            BetPage page = BetPage.values()[position];
            return MyBetsListFragment.instantiate(page);
        }

        /**
         * The constant order sets the tab order, each page's position and the Open tab index used
         * for the badge.
         */
        enum BetPage {
            ALL,
            OPEN,
            SETTLED,
            WON,
            LOST
        }

        @Override
        public int getCount() {
            return BetPage.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BetPage page = BetPage.values()[position];
            switch (page) {
                case ALL:
                    return "All";
                case OPEN:
                    return "Open";
                case SETTLED:
                    return "Settled";
                case WON:
                    return "Won";
                case LOST:
                    return "Lost";
                default:
                    // Every constant has a case, so this branch is reached only if a constant is
                    // added without a title.
                    throw new UnsupportedOperationException("No valid bet page provided");
            }
        }
    }
}
