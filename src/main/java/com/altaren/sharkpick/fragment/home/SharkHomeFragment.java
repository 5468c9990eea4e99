/*
 * Fills the home screen with four live lists, each a FirestoreRecyclerAdapter bound to its own
 * Firestore query: top cards for Android, upcoming wagerable events, leagues with action
 * available, and the five approved picks for today with the highest quality score. A separate
 * snapshot listener collects the picks the signed-in user has bought and had approved for events
 * not yet started. It stores their keys in a shared set and redraws the picks list so each pick
 * holder receives that set. onViewCreated binds the views and starts every query, and
 * onDestroyView stops each one, so the two must stay paired. Three click handlers log an analytics
 * event and then open the picks screen, a help dialog or the quality score analyzer.
 */
package com.altaren.sharkpick.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.LoggedInActivity;
import com.altaren.sharkpick.PicksActivity;
import com.altaren.sharkpick.QualityScoreAnalyzerActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.fragment.SimpleMessageDialogFragment;
import com.altaren.sharkpick.holder.HomeCardHolder;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.FullLeague;
import com.altaren.sharkpick.model.HomeCard;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.util.AnalyticsUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//todo much of this is repeated and can be factored out
public class SharkHomeFragment extends Fragment {
  /**
   * Caps the upcoming events query at six documents; the top cards and leagues queries have no
   * cap.
   */
  private static final long UPCOMING_EVENTS_LIMIT = 6;
  /**
   * Caps the top picks query at the five picks with the highest quality score.
   */
  private static final long PICKS_LIMIT = 5;
  @BindView(R.id.shark_home_upcoming_events_recycler)
  RecyclerView mUpcomingEventsRecycler;
  @BindView(R.id.shark_home_top_picks_recycler)
  RecyclerView mTopPicksRecycler;
  @BindView(R.id.shark_home_top_events_recycler)
  RecyclerView mTopEventsRecycler;
  @BindView(R.id.shark_home_top_cards_recycler)
  RecyclerView mTopCardsRecycler;
  private FirestoreRecyclerAdapter<Event, HomeUpcomingEventHolder> mUpcomingEventsAdapter;
  private FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> mTopPicksAdapter;
  private FirestoreRecyclerAdapter<FullLeague, HomeLeagueHolder> mTopsEventAdapter;
  private FirestoreRecyclerAdapter<HomeCard, HomeCardHolder> mTopsCardAdapter;
  /**
   * Keys of picks the user has unlocked, filled by the purchased picks listener and handed to
   * every top pick holder on bind; entries are only ever added, never removed, for the life of
   * this fragment instance.
   */
  private Set<String> mUnlockedPickIds = new HashSet<>();
  /**
   * Held so that onDestroyView can detach the purchased picks listener.
   */
  private ListenerRegistration mUnlockedPicksListener;

  public static SharkHomeFragment instantiate() {
    return new SharkHomeFragment();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_shark_home, container, false);
  }

  @OnClick(R.id.shark_home_view_picks)
  public void onViewPicksClicked(View v) {
    AnalyticsUtil.sendAnalytic(
        v.getContext(), "clicked_view_all_picks");
    PicksActivity.newInstance(v.getContext());
  }

  @OnClick(R.id.shark_home_top_picks_help_button)
  public void onClickHelpTopPicks(View v) {
    AnalyticsUtil.sendAnalytic(
        v.getContext(), "clicked_top_picks_question_mark");
    SimpleMessageDialogFragment.instantiate(
        "Top Picks",
        "These are the top picks for upcoming events as ranked by our proprietary Quality Score"
            + " algorithm. Use your Shark Chips to unlock one."
    ).show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
  }

  @OnClick(R.id.shark_home_analyze_qs_button)
  public void onAnalyzeQsClicked(View v) {
    AnalyticsUtil.sendAnalytic(
        v.getContext(), "clicked_analyze_quality_score");
    QualityScoreAnalyzerActivity.newInstance(v.getContext());
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    // Binding must come first because every setup method below uses a bound RecyclerView. The
    // unlocked picks listener is registered before the top picks adapter exists, but its callback
    // is delivered later on the main thread, after setupTopPicks has assigned mTopPicksAdapter.
    ButterKnife.bind(this, v);
    setupTopCards();
    setupUpcomingEvents();
    setupTopEvents();
    setupUnlockedPicksListener();
    setupTopPicks();
  }

  /**
   * Listens for the user's approved purchases whose event starts after the moment this method
   * runs; the cut-off is fixed at registration, so an event that starts while the view is open
   * stays in the result.
   */
  private void setupUnlockedPicksListener() {
    CollectionReference purchasedPicks =
        FirebaseFirestore.getInstance().collection("purchasedPicks");
    // currentTimeMillis is divided by 1000 to compare against eventStartEpoch in seconds, e.g.
    // 5_000_123 ms becomes 5000.
    Query approvedQuery =
        purchasedPicks
            .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
            .whereEqualTo("status", "APPROVED")
            .whereGreaterThan(
                "placedWager.eventStartEpoch", (System.currentTimeMillis() / 1000));
    mUnlockedPicksListener = approvedQuery.addSnapshotListener((snapshots, e) -> {
      // On an error the set and the list are left as they were.
      if (e != null) {
        Log.e(SharkHomeFragment.class.getName(), "Error listening to unlocked picks", e);
        return;
      }

      //noinspection ConstantConditions
      for (DocumentChange dc : snapshots.getDocumentChanges()) {
        // Only ADDED changes are recorded, so the first snapshot adds every matching purchase and
        // later snapshots add new ones; modified or removed documents leave the set unchanged.
        if (dc.getType() == DocumentChange.Type.ADDED) {
          //noinspection ConstantConditions
          @SuppressWarnings ("unchecked")
          Map<String, Object> placedWager =
              (Map<String, Object>) dc.getDocument().getData().get("placedWager");

          // The key joins wagerPick, userKey and wagerEventId with no separator, e.g. "OVER", "u1"
          // and "e9" give "OVERu1e9"; each added document must hold a placedWager map, and a
          // missing field inside it is formatted as the text null.
          String uniqueKey =
              String.format("%s%s%s",
                  placedWager.get("wagerPick"),
                  placedWager.get("userKey"),
                  placedWager.get("wagerEventId")
              );
          mUnlockedPickIds.add(uniqueKey);
        }
      }
      // Redraws every top pick so the holders see the updated set; this runs even when no change
      // in the snapshot was an addition.
      mTopPicksAdapter.notifyDataSetChanged();
    });
  }

  private void destroyUnlockedPicksListener() {
    // Stops delivery to the callback above, which would otherwise keep notifying the adapter after
    // the view is gone.
    mUnlockedPicksListener.remove();
  }

  /**
   * Lists every topCards document whose platforms array contains android, in ascending order of
   * its order field; the holder only receives the card.
   */
  private void setupTopCards() {
    Query cardsQuery =
        FirebaseFirestore.getInstance().collection("topCards")
            .whereArrayContains("platforms", "android")
            .orderBy("order", Query.Direction.ASCENDING);
    FirestoreRecyclerOptions<HomeCard> options = new FirestoreRecyclerOptions.Builder<HomeCard>()
        .setQuery(cardsQuery, HomeCard.class)
        .build();

    mTopsCardAdapter = new FirestoreRecyclerAdapter<HomeCard, HomeCardHolder>(options) {
      @Override
      protected void onBindViewHolder(HomeCardHolder holder, int position, HomeCard card) {
        holder.setCard(card);
      }

      @Override
      public HomeCardHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view =
            LayoutInflater.from(group.getContext())
                .inflate(R.layout.shark_home_top_card, group, false);
        return new HomeCardHolder(view);
      }
    };

    mTopCardsRecycler.setAdapter(mTopsCardAdapter);
    mTopsCardAdapter.startListening();
  }

  private void destroyTopCards() {
    mTopsCardAdapter.stopListening();
  }

  private void setupTopEvents() {
    mTopEventsRecycler.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    // Leagues with actionAvailable true, ordered by oddsOrder ascending with no limit, in a
    // horizontal list.
    Query topEventsQuery =
        FirebaseFirestore.getInstance().collection("leagues")
            .whereEqualTo("actionAvailable", true)
            .orderBy("oddsOrder", Query.Direction.ASCENDING);
    FirestoreRecyclerOptions<FullLeague> options =
        new FirestoreRecyclerOptions.Builder<FullLeague>()
            .setQuery(topEventsQuery, FullLeague.class)
            .build();
    mTopsEventAdapter = new FirestoreRecyclerAdapter<FullLeague, HomeLeagueHolder>(options) {
      @Override
      protected void onBindViewHolder(HomeLeagueHolder holder, int position, FullLeague league) {
        holder.setLeague(league);
      }

      @Override
      public HomeLeagueHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view =
            LayoutInflater.from(group.getContext())
                .inflate(R.layout.shark_home_top_events, group, false);
        return new HomeLeagueHolder(view);
      }
    };

    mTopEventsRecycler.setAdapter(mTopsEventAdapter);
    mTopsEventAdapter.startListening();
  }

  /**
   * Stops every adapter and the purchases listener before the view is torn down, so no snapshot
   * reaches adapters attached to destroyed RecyclerViews; a new view gets fresh adapters from
   * onViewCreated.
   */
  @Override
  public void onDestroyView() {
    destroyTopCards();
    destroyUnlockedPicksListener();
    destroyTopPicks();
    destroyTopEvents();
    destroyUpcomingEvents();
    super.onDestroyView();
  }

  private void destroyTopEvents() {
    mTopsEventAdapter.stopListening();
  }

  private void setupTopPicks() {
    mTopPicksRecycler.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    // Today's key is the day of year followed by the year, with no padding or separator, so day 7
    // and day 70 of the same year give strings of different length. A pick appears only if its
    // pickListDays array holds that exact string. The key is computed once, so a list left open
    // past midnight keeps the earlier day.
    Calendar now = Calendar.getInstance();

    // All four equality filters and the day match must hold before picks are ranked by
    // qualityScore descending and cut to PICKS_LIMIT.
    Query wagersQuery =
        FirebaseFirestore.getInstance().collection("placedWagers")
            .whereEqualTo("status", "APPROVED")
            .whereEqualTo("worthwhileOdds", true)
            .whereEqualTo("unique", true)
            .whereEqualTo("eventStarted", false)
            .whereArrayContains(
                "pickListDays",
                String.format("%s%s", now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.YEAR)))
            .orderBy("qualityScore", Query.Direction.DESCENDING)
            .limit(PICKS_LIMIT);
    FirestoreRecyclerOptions<PlacedWager> options =
        new FirestoreRecyclerOptions.Builder<PlacedWager>()
            .setQuery(wagersQuery, PlacedWager.class)
            .build();
    mTopPicksAdapter = new FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder>(options) {
      @Override
      protected void onBindViewHolder(HomeTopPickHolder holder, int position, PlacedWager pick) {
        // Passes the document id taken from the adapter's snapshot at the same position, together
        // with the shared set of unlocked keys.
        holder.setPick(getSnapshots().getSnapshot(position).getId(), pick, mUnlockedPickIds);
      }

      @Override
      public HomeTopPickHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view =
            LayoutInflater.from(group.getContext())
                .inflate(R.layout.shark_home_top_pick, group, false);
        return new HomeTopPickHolder(view);
      }
    };

    mTopPicksRecycler.setAdapter(mTopPicksAdapter);
    mTopPicksAdapter.startListening();
  }

  private void destroyTopPicks() {
    mTopPicksAdapter.stopListening();
  }

  private void setupUpcomingEvents() {
    mUpcomingEventsRecycler.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    // Takes the six wagerable events with the earliest eventStartEpoch; there is no lower time
    // bound, so an event stays listed for as long as it remains wagerable.
    Query eventsQuery =
        FirebaseFirestore.getInstance().collection("events")
            .whereEqualTo("wagerable", true)
            .orderBy("eventStartEpoch", Query.Direction.ASCENDING)
            .limit(UPCOMING_EVENTS_LIMIT);
    FirestoreRecyclerOptions<Event> options =
        new FirestoreRecyclerOptions.Builder<Event>()
            .setQuery(eventsQuery, Event.class)
            .build();
    mUpcomingEventsAdapter = new FirestoreRecyclerAdapter<Event, HomeUpcomingEventHolder>(options) {
      @Override
      protected void onBindViewHolder(
          HomeUpcomingEventHolder holder, int position, Event event) {
        // The click handler casts the view's context to LoggedInActivity, so this list must be
        // hosted in that activity; the event's key goes in the eventId extra for
        // SingleEventActivity.
        holder.setEvent(event, v -> {
          ((LoggedInActivity)v.getContext()).startActivity(
              new Intent(v.getContext(), SingleEventActivity.class)
                  .putExtra("eventId", event.key)
          );
          AnalyticsUtil.sendAnalytic(
              v.getContext(), "clicked_home_upcoming_event");
        });
      }

      @Override
      public HomeUpcomingEventHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view =
            LayoutInflater.from(group.getContext())
                .inflate(R.layout.shark_home_upcoming_event, group, false);
        return new HomeUpcomingEventHolder(view);
      }
    };

    mUpcomingEventsRecycler.setAdapter(mUpcomingEventsAdapter);
    mUpcomingEventsAdapter.startListening();
  }

  private void destroyUpcomingEvents() {
    mUpcomingEventsAdapter.stopListening();
  }
}
