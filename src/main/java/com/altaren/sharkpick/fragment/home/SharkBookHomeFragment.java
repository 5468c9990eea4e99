/*
 * Shows the sportsbook home screen with three parts: a live carousel of top cards, a pager with
 * one page per sport, and a bottom-sheet bet slip with straight and parlay tabs. The signed-in
 * user's betslip collection is the source of truth: bus events for selecting or deselecting an odd
 * write or delete a document there, and a snapshot listener redraws the slip count and odds from
 * it. Each snapshot is also mirrored as keys into a preferences file, which the selection limit
 * then reads. Listeners and bus registration start in onStart and are undone in onStop, except the
 * top-card feed, which follows the view's lifetime.
 */
package com.altaren.sharkpick.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SharkBus;
import com.altaren.sharkpick.bus.BetSlipUpdatedEvent;
import com.altaren.sharkpick.bus.OddDeselectedEvent;
import com.altaren.sharkpick.bus.OddSelectedEvent;
import com.altaren.sharkpick.event.BetSlipExpandedEvent;
import com.altaren.sharkpick.event.BetSlipNotExpandedEvent;
import com.altaren.sharkpick.fragment.StraightBetsFragment;
import com.altaren.sharkpick.holder.HomeCardHolder;
import com.altaren.sharkpick.model.BetSlipItem;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.HomeCard;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.util.OddsUtil;
import com.altaren.sharkpick.view.UpgradeToSocialLoginButton;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SharkBookHomeFragment extends Fragment {

    private static final String TAG = SharkBookHomeFragment.class.getName();
    /**
     * Limit on slip selections, checked against the mirrored preference keys rather than the live
     * collection.
     */
    public static final int MAX_SLIP_ITEMS = 10;

    @BindView(R.id.shark_book_home_top_cards_recycler)
    RecyclerView mTopCardsRecycler;

    @BindView(R.id.shark_book_home_view_pager)
    ViewPager mOddsPager;

    @BindView(R.id.shark_book_bet_slip)
    View mBetSlip;

    @BindView(R.id.shark_book_home_bet_slip_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.shark_book_bet_slip_count)
    TextView mSlipCount;

    @BindView(R.id.shark_book_home_slip_odds)
    TextView mSlipOdds;

    @BindView(R.id.shark_book_bet_slip_pager)
    ViewPager2 mSlipPager;

    @BindView(R.id.shark_book_bet_slip_tabs)
    TabLayout mSlipTabs;

    @BindView(R.id.shark_book_home_upgrade_login)
    UpgradeToSocialLoginButton mUpgradeToSocialLoginButton;

    /**
     * Holds one true flag per slip item, keyed by event key + wager type name + pick name,
     * rewritten on every slip snapshot.
     */
    SharedPreferences mBetSlipItemPrefs;
    /**
     * Stores the last parlay odds computed for a valid parlay under the key "odds".
     */
    SharedPreferences mParlayOddsPrefs;

    private FirestoreRecyclerAdapter<HomeCard, HomeCardHolder> mTopsCardAdapter;
    /**
     * The signed-in user's betslip collection; documents use the same key scheme as the preference
     * flags.
     */
    private CollectionReference mSlipFirebase;
    /**
     * Slip snapshot listener, added in onStart and removed in onStop.
     */
    private ListenerRegistration mListener;
    private BottomSheetBehavior<View> mBottomSheetBehvaior;
    private LeaguesOddsAdapter mAdapter;


    public static SharkBookHomeFragment instantiate() {
        return new SharkBookHomeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both preference files come from the application context, so they outlive this fragment
        // and its activity.
        mBetSlipItemPrefs = context.getApplicationContext().getSharedPreferences("betslipitems",
                Context.MODE_PRIVATE);
        mParlayOddsPrefs = context.getApplicationContext().getSharedPreferences("parlayodds",
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shark_book_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run first: every use of the bound views below depends on the fields being set here.
        ButterKnife.bind(this, view);

        mBottomSheetBehvaior = BottomSheetBehavior.from(mBetSlip);

        mAdapter = new LeaguesOddsAdapter(getChildFragmentManager());
        mOddsPager.setAdapter(mAdapter);

        // Page 0 is straight bets and page 1 is parlay; the count of 2 and the tab labels must
        // stay in step with these positions.
        mSlipPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return StraightBetsFragment.instantiate();
                } else if (position == 1) {
                    return ParlayFragment.instantiate();
                } else {
                    // Unreachable while getItemCount returns 2.
                    throw new IllegalStateException("Unimplemented position");
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // Tab text is chosen by the same positions as createFragment.
        new TabLayoutMediator(mSlipTabs, mSlipPager, ((tab, position) -> tab.setText(position == 0 ? "Straight" : "Parlay"))).attach();

        // Only cards whose platforms array contains "android" are shown, sorted by ascending
        // order.
        Query topsQuery = FirebaseFirestore.getInstance()
                .collection("topCards")
                .whereArrayContains("platforms", "android")
                .orderBy("order", Query.Direction.ASCENDING);

        FirestoreRecyclerOptions<HomeCard> options = new FirestoreRecyclerOptions.Builder<HomeCard>()
                .setQuery(topsQuery, HomeCard.class)
                .build();

        mTopsCardAdapter = new FirestoreRecyclerAdapter<HomeCard, HomeCardHolder>(options) {
            @Override
            public void onBindViewHolder(@NonNull HomeCardHolder holder, int position, @NonNull HomeCard model) {
                holder.setCard(model);
            }

            @NonNull
            @Override
            public HomeCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shark_home_top_card, parent, false);
                return new HomeCardHolder(view);
            }
        };

        mTopCardsRecycler.setAdapter(mTopsCardAdapter);
        // Listening is tied to the view: started here and stopped in onDestroyView, not in onStart
        // or onStop.
        mTopsCardAdapter.startListening();

        // Tapping the toolbar toggles the sheet; any state other than expanded, including dragging
        // or settling, is sent to expanded.
        mToolbar.setOnClickListener(v -> {
            if (mBottomSheetBehvaior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehvaior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mBottomSheetBehvaior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Assumes a signed-in user, because the path uses the current uid.
        mSlipFirebase = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("betslip");

        mBottomSheetBehvaior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Every state change posts exactly one of the two events, so dragging, settling
                // and collapsed all count as not expanded.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    SharkBus.getInstance().post(new BetSlipExpandedEvent());
                } else {
                    SharkBus.getInstance().post(new BetSlipNotExpandedEvent());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        mTopsCardAdapter.stopListening();
        super.onDestroyView();
    }

    /**
     * Turns the picks into one American-style number. Each pick's win amount for a stake of "1" is
     * added to one, and these factors are multiplied into decimal odds. For example, picks paying
     * 0.5 and 1.0 per unit give 1.5 × 2.0 = 3.0, which becomes (3.0 − 1) × 100 = 300.
     */
    private int calculateSlipOdds(List<BetSlipItem> slipItems) {
        BigDecimal decimalOdds = BigDecimal.ONE;
        for (BetSlipItem item : slipItems) {
            BigDecimal winAmount = OddsUtil.calculateWinAmount(item.wagerPick, item.wager, "1");
            decimalOdds = decimalOdds.multiply(BigDecimal.ONE.add(winAmount));
        }

        double slipOddsDecimal = decimalOdds.doubleValue();

        // Decimal odds of 2 or more become positive ((d − 1) × 100), and lower odds become
        // negative (−100 / (d − 1)). For example, 1.5 gives −100 / 0.5 = −200. The int cast
        // truncates toward zero.
        return (int) (slipOddsDecimal >= 2 ?
                (slipOddsDecimal - 1) * 100 :
                (-100 / (slipOddsDecimal - 1)));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both listeners are added here and removed in onStop, so neither runs while the fragment
        // is stopped.
        mAdapter.startListening();

        mListener = mSlipFirebase.addSnapshotListener((value, error) -> {
            if (error != null) {
                Log.e(TAG, "Error listening to slip", error);
                return;
            }

            // The snapshot holds every document in the collection, so each callback redraws the
            // whole slip rather than applying a change.
            List<BetSlipItem> slipItems = value.toObjects(BetSlipItem.class);

            // A parlay needs at least two picks, so fall back to the straights page
            int itemCount = slipItems.size();
            if (mSlipPager.getCurrentItem() == 1 && itemCount < 2) {
                mSlipPager.setCurrentItem(0);
            }

            mSlipCount.setText(NumberFormat.getInstance().format(itemCount));

            // With no items the odds text is cleared, one item shows that pick's own odds, and two
            // or more show parlay odds only when OddsUtil.parlayValid accepts the set.
            if (itemCount == 0) {
                mSlipOdds.setText(null);
            } else if (itemCount == 1) {
                BetSlipItem betSlipItem = slipItems.get(0);
                String oddsForWagerPick = OddsUtil.getOddsForWagerPick(betSlipItem.wager, betSlipItem.wagerPick);
                mSlipOdds.setText(OddsUtil.displayOddsNumber(oddsForWagerPick));
            } else {
                if (OddsUtil.parlayValid(slipItems)) {
                    int slipOdds = calculateSlipOdds(slipItems);
                    mSlipOdds.setText(OddsUtil.displayOddsNumber(String.valueOf(slipOdds)));

                    // commit writes synchronously, so the stored value is in place before
                    // BetSlipUpdatedEvent is posted below.
                    mParlayOddsPrefs.edit()
                            .putInt("odds", slipOdds)
                            .commit();
                } else {
                    mSlipOdds.setText("View Bet Slip");
                }
            }

            // Mirror the current slip items into the prefs
            SharedPreferences.Editor edit = mBetSlipItemPrefs.edit();
            // The file is cleared before it is refilled, so deleted slip documents also drop their
            // flags, and its size equals the number of slip items.
            edit.clear();
            for (BetSlipItem betSlipItem : slipItems) {
                edit.putBoolean(betSlipItem.event.key + betSlipItem.wager.wagerType.name() + betSlipItem.wagerPick.name(), true);
            }
            edit.commit();

            // Posted after the preferences are written, so subscribers that read them see the new
            // slip.
            SharkBus.getInstance().post(new BetSlipUpdatedEvent());
        });

        mUpgradeToSocialLoginButton.start();

        // Registering with the bus lets onOddSelected and onOddUnselected receive events only
        // between onStart and onStop.
        SharkBus.getInstance().register(this);
    }

    @Subscribe
    public void onOddSelected(OddSelectedEvent oddSelectedEvent) {
        // Uses the count from the last snapshot. A pick written here appears in the preferences
        // only after the snapshot listener runs, so several fast selections can all pass this
        // check.
        if (mBetSlipItemPrefs.getAll().size() >= MAX_SLIP_ITEMS) {
            Toast.makeText(getActivity(), "You can only have " + MAX_SLIP_ITEMS + " selections on your bet slip", Toast.LENGTH_SHORT).show();
        } else {
            // The document id is event key + wager type + pick, so selecting the same odd twice
            // overwrites one document instead of adding a second.
            DocumentReference document = FirebaseFirestore.getInstance().collection("users")
                    .document(FirebaseAuth.getInstance().getUid())
                    .collection("betslip")
                    .document(oddSelectedEvent.getEvent().key + oddSelectedEvent.getWager().wagerType.name() + oddSelectedEvent.getWagerPick().name());
            BetSlipItem betSlipItem = new BetSlipItem();
            betSlipItem.wager = oddSelectedEvent.getWager();
            betSlipItem.event = oddSelectedEvent.getEvent();
            betSlipItem.wagerPick = oddSelectedEvent.getWagerPick();
            document.set(betSlipItem);

            // Posted before the write's own snapshot arrives; the snapshot listener posts the same
            // event again after the preferences are updated.
            SharkBus.getInstance().post(new BetSlipUpdatedEvent());
        }
    }

    @Subscribe
    public void onOddUnselected(OddDeselectedEvent oddDeselectedEvent) {
        // Builds the same id as onOddSelected, so this deletes exactly the document that selection
        // wrote. The snapshot listener then removes its flag.
        DocumentReference document = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("betslip")
                .document(oddDeselectedEvent.getEvent().key + oddDeselectedEvent.getWager().wagerType.name() + oddDeselectedEvent.getWagerPick().name());
        document.delete();
    }

    @Override
    public void onStop() {
        // Undoes onStart's setup in reverse order.
        SharkBus.getInstance().unregister(this);

        mUpgradeToSocialLoginButton.stop();
        mListener.remove();
        mAdapter.stopListening();

        super.onStop();
    }

    /**
     * Returns true when the back press was used to collapse an expanded slip, and false when the
     * caller should handle it.
     */
    public boolean handleBack() {
        if (mBottomSheetBehvaior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehvaior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return false;
        }
    }

    public void collapseSlip() {
        mBottomSheetBehvaior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Feeds the odds pager with one SportsFragment per sport. Pages are built from leagues that
     * have actionAvailable set, grouped by sport, and are refreshed on every snapshot.
     */
    private static class LeaguesOddsAdapter extends FragmentStatePagerAdapter {

        /**
         * Both fields start empty so the pager shows no pages until the first snapshot arrives.
         */
        Map<String, List<FullLeague>> sportsToLeagues = Collections.emptyMap();
        List<String> sports = Collections.emptyList();
        Query query = FirebaseFirestore.getInstance()
                .collection("leagues")
                .whereEqualTo("actionAvailable", true)
                .orderBy("oddsOrder", Query.Direction.ASCENDING);
        private ListenerRegistration mListener;

        public LeaguesOddsAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        private void startListening() {
            mListener = query.addSnapshotListener((value, error) -> {
                if (error != null) {
                    Log.e(TAG, "Error listening to leagues", error);
                    return;
                }

                List<FullLeague> leaguesWithAction = new ArrayList<>();
                for (DocumentSnapshot snapshot : value.getDocuments()) {
                    String key = snapshot.getString("key");
                    try {
                        // Acts only as a filter: a key that is not a League constant, or is
                        // missing, throws, and that document is skipped with a warning.
                        League.valueOf(key);
                        FullLeague fullLeague = snapshot.toObject(FullLeague.class);
                        leaguesWithAction.add(fullLeague);
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to parse league " + key, e);
                    }
                }
                // Grouping by each league's sport field keeps the query's oddsOrder order inside
                // each sport's list.
                sportsToLeagues = leaguesWithAction.stream().collect(Collectors.groupingBy(fullLeague -> fullLeague.sport));

                sports = new ArrayList<>(sportsToLeagues.keySet());
                // Sports are ordered by the sum of their leagues' oddsOrder values, ascending. For
                // example, a sport with orders 1 and 4 (sum 5) comes before one with a single
                // league at 7.
                sports.sort((k1, k2) -> {
                    long order1 = sportsToLeagues.get(k1).stream().mapToLong(l -> l.oddsOrder).sum();
                    long order2 = sportsToLeagues.get(k2).stream().mapToLong(l -> l.oddsOrder).sum();
                    return (int) (order1 - order2);
                });
                // Together with getItemPosition returning POSITION_NONE, this rebuilds every page
                // from the new lists.
                notifyDataSetChanged();
            });
        }

        private void stopListening() {
            mListener.remove();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sports.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page position indexes the sorted sports list, and that sport's leagues are handed to
            // its fragment.
            return SportsFragment.instantiate(sportsToLeagues.get(sports.get(position)));
        }

        @Override
        public int getCount() {
            return sports.size();
        }

        /**
         * A snapshot may add, drop or reorder sports, so every page is rebuilt on a change; the
         * default keeps each page where it was.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
