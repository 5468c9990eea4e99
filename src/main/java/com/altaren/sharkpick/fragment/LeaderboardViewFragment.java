/*
 * Shows one leaderboard period, chosen through the fragment arguments, as a podium of the top
 * three users over a full ranked list, with the signed-in user's rank below. A single Firestore
 * query feeds both parts. The adapter fills the list rows, and its onDataChanged override rewrites
 * the podium views and the rank text after every snapshot. The listener starts at the end of
 * onViewCreated and stops in onDestroyView. The fragment must be built through instantiate,
 * because the query reads its period from the arguments.
 */
package com.altaren.sharkpick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.holder.LeaderboardRowHolder;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.OddsUtil;
import com.altaren.sharkpick.util.PositionSyncedFirestoreRecyclerAdapter;
import com.squareup.picasso.Picasso;

public class LeaderboardViewFragment extends Fragment {
    /**
     * Holds every row, including the top three that the podium also shows.
     */
    @BindView(R.id.leaderview_recycler) RecyclerView mRecycler;

    // Top 3
    @BindView(R.id.leaderview_1st_amount) TextView mFirstAmount;
    @BindView(R.id.leaderview_1st_name) TextView mFirstUsername;
    @BindView(R.id.leaderview_1st_avatar) ImageView mFirstAvatar;

    @BindView(R.id.leaderview_2nd_amount) TextView mSecondAmount;
    @BindView(R.id.leaderview_2nd_name) TextView mSecondUsername;
    @BindView(R.id.leaderview_2nd_avatar) ImageView mSecondAvatar;

    @BindView(R.id.leaderview_3rd_amount) TextView mThirdAmount;
    @BindView(R.id.leaderview_3rd_name) TextView mThirdUsername;
    @BindView(R.id.leaderview_3rd_avatar) ImageView mThirdAvatar;

    /**
     * Shows either the signed-in user's one-based place in the loaded rows or "Unranked".
     */
    @BindView(R.id.leaderview_current_rank) TextView mCurrentRank;

    /**
     * Kept as a field so onDestroyView can stop the listener that onViewCreated started.
     */
    private PositionSyncedFirestoreRecyclerAdapter<UserStatistic, LeaderboardRowHolder> mAdapter;

    /**
     * Caps the query, so ranks beyond 100 cannot be found and such users show as unranked.
     */
    private static final long CARDS_LIMIT = 100L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leaderboard_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Unlike LeaderboardFragment, this query has no positive-value filter, so users with zero
        // or negative net amounts are ranked too, at the bottom.
        Query query = FirebaseFirestore.getInstance()
                .collection("userStats")
                .whereEqualTo("timePeriodString", getTimePeriod())
                .whereEqualTo("statType", "AMOUNT_NETTED")
                .orderBy("valueAsDouble", Query.Direction.DESCENDING)
                .limit(CARDS_LIMIT);

        FirestoreRecyclerOptions<UserStatistic> options = new FirestoreRecyclerOptions.Builder<UserStatistic>()
                .setQuery(query, UserStatistic.class)
                .build();

        // The podium and the rank both read the adapter's items by index, so they always reflect
        // the snapshot the list shows.
        mAdapter = new PositionSyncedFirestoreRecyclerAdapter<UserStatistic, LeaderboardRowHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final LeaderboardRowHolder holder, final int position, @NonNull UserStatistic model) {
               holder.setRow(position, model);
            }

            @NonNull
            @Override
            public LeaderboardRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leader, parent, false);
                return new LeaderboardRowHolder(view);
            }

            @Override
            public void onDataChanged() {
                // The base class runs first. Rows are refreshed in onChildChanged, not here.
                super.onDataChanged();

                // Each podium place is filled only when its row exists. A place without one is
                // cleared, so it shows no user from an earlier snapshot.
                if (getItemCount() > 0) {
                    // Final so the click listener below captures this snapshot's user. Each data
                    // change installs a new listener.
                    final UserStatistic firstPlace = getItem(0);
                    mFirstUsername.setText(firstPlace.userDisplayName);
                    // Shows the short cash form of the stored string value, a gain or zero prefixed
                    // with "+" as the rows below are.
                    mFirstAmount.setText((firstPlace.valueAsDouble >= 0 ? "+" : "") + OddsUtil.formatCashShort(firstPlace.valueAsString));

                    // Avatars are loaded by user id through a remote endpoint. The placeholder
                    // shows until the image arrives, or stays if the load fails.
                    Picasso
                            .get()
                            .load("https://functions.example/profilePictureUrl?userId=" + firstPlace.userId)
                            .fit()
                            .placeholder(R.drawable.shark_headless)
                            .into(mFirstAvatar);

                    // Tapping the avatar opens the profile of the user at this place.
                    mFirstAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileActivity.newInstance(view.getContext(), firstPlace.userId);
                        }
                    });
                } else {
                    mFirstUsername.setText(null);
                    mFirstAmount.setText(null);
                    // A load without an image cancels the one under way and shows the placeholder.
                    Picasso.get().load((String) null).placeholder(R.drawable.shark_headless).into(mFirstAvatar);
                    mFirstAvatar.setOnClickListener(null);
                }

                // Second place needs at least two rows. With exactly one row, the second and third
                // places are cleared.
                if (getItemCount() > 1) {
                    final UserStatistic secondPlace = getItem(1);
                    mSecondUsername.setText(secondPlace.userDisplayName);
                    mSecondAmount.setText((secondPlace.valueAsDouble >= 0 ? "+" : "") + OddsUtil.formatCashShort(secondPlace.valueAsString));

                    Picasso
                            .get()
                            .load("https://functions.example/profilePictureUrl?userId=" + secondPlace.userId)
                            .fit()
                            .placeholder(R.drawable.shark_headless)
                            .into(mSecondAvatar);

                    mSecondAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileActivity.newInstance(view.getContext(), secondPlace.userId);
                        }
                    });
                } else {
                    mSecondUsername.setText(null);
                    mSecondAmount.setText(null);
                    Picasso.get().load((String) null).placeholder(R.drawable.shark_headless).into(mSecondAvatar);
                    mSecondAvatar.setOnClickListener(null);
                }

                // Third place needs at least three rows.
                if (getItemCount() > 2) {
                    final UserStatistic thirdPlace = getItem(2);
                    mThirdUsername.setText(thirdPlace.userDisplayName);
                    mThirdAmount.setText((thirdPlace.valueAsDouble >= 0 ? "+" : "") + OddsUtil.formatCashShort(thirdPlace.valueAsString));

                    Picasso
                            .get()
                            .load("https://functions.example/profilePictureUrl?userId=" + thirdPlace.userId)
                            .fit()
                            .placeholder(R.drawable.shark_headless)
                            .into(mThirdAvatar);

                    mThirdAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileActivity.newInstance(view.getContext(), thirdPlace.userId);
                        }
                    });
                } else {
                    mThirdUsername.setText(null);
                    mThirdAmount.setText(null);
                    Picasso.get().load((String) null).placeholder(R.drawable.shark_headless).into(mThirdAvatar);
                    mThirdAvatar.setOnClickListener(null);
                }

                // find the current user's rank in the list
                int currentRank = -1;
                // Scans in rank order and stops at the first match, so a match at index 4 gives
                // rank 5. The uid is read again on every step.
                for (int i = 0; i < getItemCount(); i++) {
                    final UserStatistic stat = getItem(i);
                    if (stat.userId.equals(FirebaseAuth.getInstance().getUid())) {
                        currentRank = i + 1;
                        break;
                    }
                }
                // -1 survives only when no loaded row belongs to the current user, including when
                // the list is empty.
                if (currentRank == -1) {
                    mCurrentRank.setText("Unranked");
                } else {
                    mCurrentRank.setText(String.valueOf(currentRank));
                }
            }
        };
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Starts once per created view, paired with the stop in onDestroyView.
        mAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        // Stopping before the view goes away keeps onDataChanged from writing into views that are
        // no longer shown.
        mAdapter.stopListening();
        super.onDestroyView();
    }

    private String getTimePeriod() {
        // Depends on the arguments set by instantiate; a fragment created without them has no
        // bundle here.
        return getArguments().getString("timePeriod");
    }

    /**
     * Stores the period under the same key that getTimePeriod reads. The arguments are kept with
     * the fragment, so a recreated instance queries the same period.
     */
    public static LeaderboardViewFragment instantiate(String timePeriod) {
        final LeaderboardViewFragment leaderboardViewFragment = new LeaderboardViewFragment();
        final Bundle args = new Bundle();
        args.putString("timePeriod", timePeriod);
        leaderboardViewFragment.setArguments(args);
        return leaderboardViewFragment;
    }
}
