/*
 * Shows one event, named by the "eventId" intent extra, and keeps it current through Firestore
 * snapshot listeners. onCreate builds two horizontal lists of placed wagers: the top five unique,
 * worthwhile picks for the event, and the signed-in user's own picks with a positive quality
 * score. It also registers a listener that collects ids of the user's approved purchased picks
 * into a set that both lists hand to their holders, plus a listener on the event document. Each
 * event snapshot runs the setup methods, which fill names, scores, start time or period, wager
 * totals, odds buttons and the share button, choosing soccer or non-soccer containers from the
 * league. All four listeners start in onCreate and are torn down in onDestroy.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.fragment.home.HomeTopPickHolder;
import com.altaren.sharkpick.model.AvailableWager;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PurchasedPick;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.model.WagerType;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.BadgeUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single Event View Provides a detailed view of an event.
 * - Shows teams, scores and the available odds of the event
 * - Shows the top picks from all users and the current user's own picks for this event
 */
public class SingleEventActivity extends BaseSharkActivity {

    /**
     * Backs the top-picks row. It is also the adapter that gets redrawn when the purchased-pick
     * listener sees a change.
     */
    private FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> mRecyclerAdapter;
    /**
     * Backs the current user's own picks row. It is built from a query with no limit, so every
     * matching wager is listed.
     */
    private FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> mMyPendingRecyclerAdapter;
    private static final String TAG = "com.altaren.sharkpick.SingleEventActivity";
    /**
     * Caps the top-picks query, so at most five wagers appear in that row.
     */
    private static final long WAGERS_LIMIT = 5;

    /**
     * Set as the support action bar in onCreate, which is what makes the up arrow handled in
     * onOptionsItemSelected appear.
     */
    @BindView(R.id.single_event_toolbar)
    Toolbar mToolbar;

    /**
     * Its click listener is replaced on every event snapshot by setupShareButton, so it is inert
     * until the first snapshot arrives.
     */
    @BindView(R.id.single_event_share_event)
    Button mShareButton;

    /******************************************************
     Team Names
     *******************************************************/
    @BindView(R.id.single_event_away_team_card)
    CardView mAwayCardView;

    /**
     * Card tinted with the home team's first colour in setupNames, or black when the event has no
     * colours.
     */
    @BindView(R.id.single_event_home_team_card)
    CardView mHomeCardView;

    @BindView(R.id.single_event_away_team_name)
    TextView mAwayTeamName;

    @BindView(R.id.single_event_home_team_name)
    TextView mHomeTeamName;

    // Scores
    @BindView(R.id.single_event_away_team_score)
    TextView mAwayTeamScore;

    /**
     * Hidden together with the away score whenever setupQuarterOfPlay decides to show the start
     * time instead of a score.
     */
    @BindView(R.id.single_event_home_team_score)
    TextView mHomeTeamScore;

    // Quarter endcaps
    @BindViews(R.id.single_event_game_quarter)
    List<TextView> mGameQuarters;

    /*****************************************************
     Game metadata
     *****************************************************/
    @BindView(R.id.single_event_league)
    TextView mEventLeague;

    /**
     * Hidden when the event has no displayDetails, so an empty line takes no space.
     */
    @BindView(R.id.single_event_name)
    TextView mEventName;

    /**
     * Reads "Available Odds" or "Odds Closed", matching whether the bet buttons are enabled.
     */
    @BindView(R.id.single_event_odds_label)
    TextView mOddsLabel;

    /*****************************************************
     Non-soccer odds card
     *****************************************************/
    @BindView(R.id.single_event_nonsoccer_container)
    View mNonSoccerOddsContainer;

    /* Moneyline */
    @BindView(R.id.single_event_away_ml_label)
    TextView mAwayMoneylineLabel;
    /**
     * Filled only when the game wager has a moneyline; otherwise its whole container is gone.
     */
    @BindView(R.id.single_event_home_ml_label)
    TextView mHomeMoneylineLabel;

    /**
     * Shows either a coloured badge with the abbreviation, or the plain full name in black when
     * the abbreviation or colours are missing.
     */
    @BindView(R.id.single_event_home_abbreviation)
    TextView mHomeAbbreviation;
    @BindView(R.id.single_event_away_abbreviation)
    TextView mAwayAbbreviation;

    // Buttons
    @BindViews({R.id.single_event_home_moneyline,
        R.id.single_event_away_moneyline,
        R.id.single_event_over,
        R.id.single_event_under,
        R.id.single_event_home_spread,
        R.id.single_event_away_spread,
        R.id.single_event_away_soccer_ml,
        R.id.single_event_tie_soccer_ml,
        R.id.single_event_home_soccer_ml})
    List<Button> mBetButtons;

    /**
     * Each bet button is bound both here, for its own text, visibility and click target, and in
     * mBetButtons, so setOddsButtonsEnabled can enable or disable all nine together.
     */
    @BindView(R.id.single_event_home_moneyline)
    Button mHomeMoneyline;
    @BindView(R.id.single_event_away_moneyline)
    Button mAwayMoneyline;
    @BindView(R.id.single_event_over)
    Button mOver;
    @BindView(R.id.single_event_under)
    Button mUnder;
    @BindView(R.id.single_event_home_spread)
    Button mHomeSpread;
    @BindView(R.id.single_event_away_spread)
    Button mAwaySpread;


    /* Over Under */
    @BindView(R.id.single_event_ou_container)
    View mOuBetsContainer;
    /**
     * Over and under labels both show the same total line, only the prefix differs.
     */
    @BindView(R.id.single_event_over_label)
    TextView mOverLabel;
    @BindView(R.id.single_event_under_label)
    TextView mUnderLabel;
    @BindView(R.id.single_event_over_bet_total)
    TextView mOverBetTotal;
    @BindView(R.id.single_event_under_bet_total)
    TextView mUnderBetTotal;

    /* Spread */
    @BindView(R.id.single_event_spread_container)
    View mSpreadBetsContainer;

    /**
     * Spread labels pair a team name with that team's point spread and take the team's first
     * colour.
     */
    @BindView(R.id.single_event_away_spread_label)
    TextView mAwaySpreadLabel;
    @BindView(R.id.single_event_home_spread_label)
    TextView mHomeSpreadLabel;
    @BindView(R.id.single_event_away_spread_bet_total)
    TextView mAwaySpreadBetTotal;
    @BindView(R.id.single_event_home_spread_bet_total)
    TextView mHomeSpreadBetTotal;

    /* Moneyline betting */
    @BindView(R.id.single_event_ml_container)
    View mMoneylineBetsContainer;

    @BindView(R.id.single_event_away_ml_bet_total)
    TextView mAwayMoneylineBetTotal;
    @BindView(R.id.single_event_home_ml_bet_total)
    TextView mHomeMoneylineBetTotal;

    /*****************************************************
     Soccer odds card
     *****************************************************/

    @BindView(R.id.single_event_soccer_container)
    View mSoccerOddsContainer;

    /**
     * Soccer buttons are only given text and click targets when the league is soccer; the
     * non-soccer buttons below are filled for every league.
     */
    @BindView(R.id.single_event_away_soccer_ml)
    Button mSoccerAwayMl;
    @BindView(R.id.single_event_home_soccer_ml)
    Button mSoccerHomeMl;
    @BindView(R.id.single_event_tie_soccer_ml)
    Button mSoccerTieMl;

    @BindView(R.id.single_event_soccer_away_ml_label)
    TextView mAwaySoccerMoneylineLabel;
    @BindView(R.id.single_event_soccer_home_ml_label)
    TextView mHomeSoccerMoneylineLabel;
    @BindView(R.id.single_event_soccer_tie_ml_label)
    TextView mTieSoccerMoneylineLabel;

    @BindView(R.id.single_event_soccer_away_ml_bet_total)
    TextView mAwaySoccerMoneylineBetTotal;
    @BindView(R.id.single_event_soccer_home_ml_bet_total)
    TextView mHomeSoccerMoneylineBetTotal;
    @BindView(R.id.single_event_soccer_tie_ml_bet_total)
    TextView mTieSoccerMoneylineBetTotal;


    /*****************************************************
     Pending Wagers
     *****************************************************/

    @BindView(R.id.single_event_top_bets_container)
    View mPendingWagersContainer;

    /**
     * Horizontal list of the top picks; its container is hidden whenever the query returns
     * nothing.
     */
    @BindView(R.id.single_event_pending_wagers)
    RecyclerView mPendingWagers;

    @BindView(R.id.single_event_view_all_picks)
    Button mViewAllPicksButton;

    /**
     * Shown only when the event carries an article address that setupSharkSportsPicksButton
     * accepts.
     */
    @BindView(R.id.single_event_ssp_button)
    Button mViewAnalysisButton;

    /*****************************************************
     My Pending Wagers
     *****************************************************/

    @BindView(R.id.single_event_my_bets_container)
    View mMyPendingWagersContainer;

    /**
     * Horizontal list of the current user's picks for this event.
     */
    @BindView(R.id.single_event_my_pending_wagers)
    RecyclerView mMyPendingWagers;

    /*****************************************************
     Bet container switchers
     *****************************************************/

    // Non-soccer action container
    @BindView(R.id.single_event_nonsoccer_action_container)
    View mNonSoccerActionContainer;
    

    // Soccer action container
    @BindView(R.id.single_event_soccer_action_container)
    View mSoccerActionContainer;

    /*****************************************************
     * Root container
    *****************************************************/

    @BindView(R.id.single_event_root)
    LinearLayout mRoot;


    /*****************************************************
     * Real time event listeners
     *****************************************************/
    private ListenerRegistration mEventRegistration;

    /**
     * Ids of picks this user has bought, built as pick name + wager owner key + event id. Both
     * adapters pass this same set to every holder they bind, so it must be filled before a redraw
     * to have any effect.
     */
    private Set<String> mUnlockedPickIds = new HashSet<>();
    /**
     * Removed in onDestroy together with the event registration.
     */
    private ListenerRegistration mUnlockedPicksListener;

    /**
     * Starts a single event activity for the given event
     * @param context context used to start the activity
     * @param eventId id of the event to show
     */
    public static void newInstance(Context context, String eventId) {
        // The "eventId" extra set here is the only input the activity reads; getEventId looks it
        // up again on every use.
        context.startActivity(new Intent(context, SingleEventActivity.class)
            .putExtra("eventId", eventId));
    }

    private String getEventId() {
        // Re-read from the intent each time it is called. The queries, the event document path,
        // the share link and the view-all button all use it.
        return getIntent().getStringExtra("eventId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Order matters: the layout must be set before ButterKnife binds, and the binding must
        // happen before any field below is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_event);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Enables the up arrow whose android.R.id.home click finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stays up until the first event snapshot or error reaches the listener at the end of
        // onCreate.
        showProgressDialog();

        /*****************************************************
         Top Picks Queries
         *****************************************************/
        Query querySharkPickPrimary = FirebaseFirestore.getInstance()
            .collection("placedWagers")
            .whereEqualTo("wagerEventId", getEventId())
            .whereEqualTo("unique", true)
            .whereEqualTo("worthwhileOdds", true)
            .orderBy("qualityScore", Query.Direction.DESCENDING)
            .limit(WAGERS_LIMIT);

        // Three equality filters plus a descending order on qualityScore form a Firestore query
        // that needs a matching composite index to run.
        FirestoreRecyclerOptions<PlacedWager> optionsPrimary = new FirestoreRecyclerOptions.Builder<PlacedWager>()
            .setQuery(querySharkPickPrimary, PlacedWager.class)
            .build();

        // Both pick rows scroll sideways, and neither is reversed.
        mPendingWagers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mMyPendingWagers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        mRecyclerAdapter = new FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder>(optionsPrimary) {
            @Override
            protected void onBindViewHolder(HomeTopPickHolder holder, int position, PlacedWager model) {
                // The holder receives the Firestore document id, the mapped wager and the shared
                // unlocked-id set. It is rebound whenever the adapter is notified.
                holder.setPick(getSnapshots().getSnapshot(position).getId(), model, mUnlockedPickIds);
            }

            @Override
            public HomeTopPickHolder onCreateViewHolder(ViewGroup group, int i) {
                // attachToRoot is false because the RecyclerView attaches the inflated item
                // itself.
                return new HomeTopPickHolder(LayoutInflater.from(group.getContext())
                    .inflate(R.layout.shark_home_top_pick, group, false));
            }


            @Override
            public void onDataChanged() {
                // Runs after each batch of query results. With zero items the whole top-picks
                // section is hidden, and it reappears as soon as a matching wager exists.
                mPendingWagersContainer.setVisibility(super.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        };


        mPendingWagers.setAdapter(mRecyclerAdapter);

        /*****************************************************
         My Picks Queries
         *****************************************************/
        Query queryMyPick = FirebaseFirestore.getInstance()
            .collection("placedWagers")
            .whereEqualTo("wagerEventId", getEventId())
            .whereEqualTo("userKey", FirebaseAuth.getInstance().getUid())
            .whereGreaterThan("qualityScore", 0)
            .orderBy("qualityScore", Query.Direction.DESCENDING);

        // Firestore needs the first orderBy to be on the field with the inequality filter, which
        // is why qualityScore is both filtered (> 0) and ordered.
        FirestoreRecyclerOptions<PlacedWager> optionsMy = new FirestoreRecyclerOptions.Builder<PlacedWager>()
            .setQuery(queryMyPick, PlacedWager.class)
            .build();

        mMyPendingRecyclerAdapter = new FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder>(optionsMy) {
            @Override
            protected void onBindViewHolder(HomeTopPickHolder holder, int position, PlacedWager model) {
                // Same binding as the top-picks row, so a purchased pick renders alike in both
                // lists.
                holder.setPick(getSnapshots().getSnapshot(position).getId(), model, mUnlockedPickIds);
            }

            @Override
            public HomeTopPickHolder onCreateViewHolder(ViewGroup group, int i) {
                return new HomeTopPickHolder(LayoutInflater.from(group.getContext())
                    .inflate(R.layout.shark_home_top_pick, group, false));
            }


            @Override
            public void onDataChanged() {
                // Hides the user's own section when they have no scored pick on this event.
                mMyPendingWagersContainer.setVisibility(super.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        };

        // The view-all button below opens the full list of picks for the same event id.
        mMyPendingWagers.setAdapter(mMyPendingRecyclerAdapter);




        /*****************************************************
         Button listeners
         *****************************************************/
        mViewAllPicksButton.setOnClickListener(view ->
            startActivity(new Intent(this, GameAvailablePicksActivity.class)
                .putExtra("eventId", getEventId())));

        // Adapters receive no snapshots until startListening. Each start here is matched by a
        // stopListening in onDestroy.
        mRecyclerAdapter.startListening();
        mMyPendingRecyclerAdapter.startListening();

        /**
         * Listens to the picks that this user has purchased
         */
        mUnlockedPicksListener = FirebaseFirestore.getInstance()
            .collection("purchasedPicks")
            .whereEqualTo("buyerId", FirebaseAuth.getInstance().getUid())
            .whereEqualTo("placedWager.wagerEventId", getEventId())
            .whereEqualTo("status", "APPROVED")
            .addSnapshotListener((snapshot, error) -> {
                // On an error Firestore passes a null snapshot, so returning early keeps the loop
                // below from dereferencing it.
                if (error != null) {
                    return;
                }

                // The first snapshot reports every existing purchase as ADDED, so ids present at
                // startup are collected too.
                for (DocumentChange documentChange : snapshot.getDocumentChanges()) {

                    if (documentChange.getType() == DocumentChange.Type.ADDED) {
                        PurchasedPick purchasedPick = documentChange.getDocument().toObject(PurchasedPick.class);
                        PlacedWager placedWager = purchasedPick.placedWager;
                        // Example: pick MONEYLINE_HOME, owner "u1" and event "e9" give
                        // "MONEYLINE_HOMEu1e9". The holder must use the same concatenation for a
                        // pick to match.
                        String idString = placedWager.wagerPick.name() + placedWager.userKey + placedWager.wagerEventId;
                        // Ids are only ever added. MODIFIED and REMOVED changes leave the set as
                        // it was.
                        mUnlockedPickIds.add(idString);
                    }

                    // Called once per document change, whatever its type, and only on the
                    // top-picks adapter, which rebinds every holder against the updated set.
                    mRecyclerAdapter.notifyDataSetChanged();

                }
            });

        /*****************************************************
         * Event listener
         *****************************************************/
        mEventRegistration = FirebaseFirestore.getInstance()
            .collection("events")
            .document(getEventId())
            .addSnapshotListener((eventSnapshot, error) -> {

                // When the document does not exist or cannot be read, every view keeps its
                // previous content. On the first snapshot that means the layout defaults.
                if (error == null && eventSnapshot.exists()) {
                    // Maps the document onto Event. Every setup call below reads fields from this
                    // object, and each snapshot gets a fresh one.
                    Event event = eventSnapshot.toObject(Event.class);
                    // Names and colours come first, then scores, then the start-time or period
                    // line, which also decides whether the score views are visible.
                    setupNames(event);
                    setupScores(event);
                    setupQuarterOfPlay(event);

                    setupSharkSportsPicksButton(event);

                    // Soccer has a three-way moneyline (away, tie, home) and no spread or
                    // over/under rows, so only the soccer totals are filled. Other leagues get
                    // spread, moneyline and over/under totals.
                    if (event.league.isSoccer()) {
                        mNonSoccerActionContainer.setVisibility(View.GONE);
                        mSoccerActionContainer.setVisibility(View.VISIBLE);
                        setupSoccerTotals(event);
                    }
                    else {
                        mNonSoccerActionContainer.setVisibility(View.VISIBLE);
                        mSoccerActionContainer.setVisibility(View.GONE);
                        setupSpreadTotals(event);
                        setupMoneylineTotals(event);
                        setupOuTotals(event);
                    }

                    // Runs for both branches. It swaps the odds containers itself and refreshes
                    // the non-soccer buttons in every case.
                    setupOddsCard(event);
                    // Re-setting the listener each time makes the shared title come from the
                    // newest snapshot.
                    setupShareButton(event);
                }

                // This runs for every event snapshot, including one for a missing document, and
                // on an error. The root is revealed and the progress dialog dismissed even when
                // nothing above was filled in.
                mRoot.setVisibility(View.VISIBLE);
                // Also reached when the document is missing or the read failed, so the dialog
                // never stays up after the first callback.
                hideProgressDialog();
            });
    }

    /**
     * Shows the analysis button only for a usable article address and logs an analytics event
     * before opening it.
     */
    private void setupSharkSportsPicksButton(Event event) {

        // A null or empty address, or one containing "?p=", hides the button.
        if (TextUtils.isEmpty(event.articleUrl) || event.articleUrl.contains("?p=")) {
            mViewAnalysisButton.setVisibility(View.GONE);
        }
        else {
            mViewAnalysisButton.setVisibility(View.VISIBLE);
            mViewAnalysisButton.setOnClickListener(view -> {
                // The listener captures this snapshot's event, so a later snapshot replaces it
                // with one pointing at the newer articleUrl.
                AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_event_sharksportspick");
                ArticleActivity.newInstance(view.getContext(), event.articleUrl);
            });
        }
    }

    /**
     * Fills the three soccer moneyline labels with team name and odds, and the cash totals staked
     * on each outcome.
     */
    private void setupSoccerTotals(Event event) {


        // Totals are keyed "GAME" plus the pick name. A null map or a missing key yields 0, e.g.
        // no "GAMEDRAW" entry shows a zero tie total.
        Float awayAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEMONEYLINE_AWAY") ? event.cashWagerTotals.get("GAMEMONEYLINE_AWAY").floatValue()  : 0f;
        Float homeAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEMONEYLINE_HOME") ? event.cashWagerTotals.get("GAMEMONEYLINE_HOME").floatValue()  : 0f;
        Float drawAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEDRAW") ? event.cashWagerTotals.get("GAMEDRAW").floatValue()  : 0f;

        // The label prefers the abbreviation and falls back to the full team name. The odds come
        // from the availableWagers entry keyed "GAME", which must exist.
        mAwaySoccerMoneylineLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.awayTeamAbbreviation) ? event.awayTeamAbbreviation : event.awayTeam, OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).moneyLineAway)));
        mHomeSoccerMoneylineLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.homeTeamAbbreviation) ? event.homeTeamAbbreviation : event.homeTeam, OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).moneyLineHome)));
        mTieSoccerMoneylineLabel.setText(String.format("Tie (%s)", OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).drawLine)));
        // The float goes through String.valueOf before formatting, e.g. a stored 1250 becomes
        // "1250.0" for formatCashShort.
        mAwaySoccerMoneylineBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(awayAmount)));
        mHomeSoccerMoneylineBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(homeAmount)));
        mTieSoccerMoneylineBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(drawAmount)));


        // The soccer moneyline labels take the teams' first colours.
        int awayColor = (event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) ?
            Color.parseColor("#" + event.awayTeamColors.get( 0)) :
            ContextCompat.getColor(this, R.color.grey_700);
        // Colours are stored without '#', e.g. "FF5500" is parsed as "#FF5500". A malformed value
        // makes Color.parseColor throw IllegalArgumentException.
        int homeColor = (event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) ?
            Color.parseColor("#" + event.homeTeamColors.get( 0)) :
            ContextCompat.getColor(this, R.color.black);

        mAwaySoccerMoneylineLabel.setTextColor(awayColor);
        mHomeSoccerMoneylineLabel.setTextColor(homeColor);
    }

    /**
     * Installs a click listener that builds a dynamic link for this event, offers it through the
     * system share chooser, and logs the click.
     */
    private void setupShareButton(Event event) {

        mShareButton.setOnClickListener(view -> {
            // The link is built when the button is tapped, not when the snapshot arrives.
            // buildDynamicLink assembles a long link locally, without a network call. The preview
            // title and description use this event's displayTitle.
            String link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://app-links.example/l/event/" + getEventId()))
                .setDomainUriPrefix("https://links.example")
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios")
                    .setAppStoreId("YOUR_APP_STORE_ID")
                    .build())
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                    .setImageUrl(Uri.parse("https://app.example/assets/logo.png"))
                    .setTitle(event.displayTitle)
                    .setDescription("See the top picks for " + event.displayTitle + " on Shark Book for free!")
                    .build())
                .buildDynamicLink()
                .getUri()
                .toString();

            // The chooser carries only the link text, typed text/plain.
            ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share Event")
                .setText(link)
                .startChooser();

            // Logged after the chooser is started, so it counts taps, not completed shares.
            AnalyticsUtil.sendAnalytic(this, "single_event_share_click");

        });
    }

    /**
     * Sets every bet button's enabled state, text, visibility and click target from the "GAME"
     * available wager, and draws the team badges.
     */
    private void setupOddsCard(Event event) {

        // A null wagerable counts as closed: every bet button is disabled and the label reads
        // "Odds Closed".
        boolean isWagerable = Boolean.TRUE.equals(event.wagerable);

        // The same wager object is captured by every click listener below, so placing a bet uses
        // the odds from the snapshot that set the listener.
        AvailableWager availableWager = event.availableWagers.get(WagerType.GAME.name());

        setOddsButtonsEnabled(isWagerable);
        mOddsLabel.setText(isWagerable ? "Available Odds" : "Odds Closed");

        // The event listener has already swapped the action containers. This swaps the odds
        // containers to match.
        if (event.league.isSoccer()) {
            mSoccerOddsContainer.setVisibility(View.VISIBLE);
            mNonSoccerOddsContainer.setVisibility(View.GONE);

            // Soccer buttons use the full describeWager text, which takes the event as well, while
            // the non-soccer buttons below use the shorter form.
            mSoccerTieMl.setText(OddsUtil.describeWager(event,availableWager, WagerPick.DRAW));
            mSoccerTieMl.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.DRAW)
            );

            mSoccerHomeMl.setText(OddsUtil.describeWager(event,availableWager, WagerPick.MONEYLINE_HOME));
            mSoccerHomeMl.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.MONEYLINE_HOME)
            );

            mSoccerAwayMl.setText(OddsUtil.describeWager(event,availableWager, WagerPick.MONEYLINE_AWAY));
            mSoccerAwayMl.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.MONEYLINE_AWAY)
            );

        }
        else {
            // The non-soccer buttons below are filled for every league, even when their container
            // is hidden.
            mSoccerOddsContainer.setVisibility(View.GONE);
            mNonSoccerOddsContainer.setVisibility(View.VISIBLE);

        }

        /* Home Moneyline */
        if (!TextUtils.isEmpty(availableWager.moneyLineHome) && Double.valueOf(availableWager.moneyLineHome) != 0) {
            // Reached only when the home moneyline is a non-empty string that parses to a nonzero
            // number. The string must parse, since Double.valueOf throws NumberFormatException
            // otherwise. A line of "0" counts as no offer.
            mHomeMoneyline.setVisibility(View.VISIBLE);
            mHomeMoneyline.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.MONEYLINE_HOME));
            mHomeMoneyline.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.MONEYLINE_HOME)
            );
        }
        else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the remaining
            // buttons keep their places.
            mHomeMoneyline.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(availableWager.moneyLineAway) && Double.valueOf(availableWager.moneyLineAway) != 0) {
            mAwayMoneyline.setVisibility(View.VISIBLE);
            mAwayMoneyline.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.MONEYLINE_AWAY));
            mAwayMoneyline.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.MONEYLINE_AWAY)
            );
        }
        else {
            mAwayMoneyline.setVisibility(View.INVISIBLE);
        }

        /* Spread */
        if (!TextUtils.isEmpty(availableWager.pointSpreadHomeLine) && Double.valueOf(availableWager.pointSpreadHomeLine) != 0) {
            // Spread buttons show when their line is nonzero, e.g. a home line of "-110" shows and
            // "0" hides.
            mHomeSpread.setVisibility(View.VISIBLE);
            mHomeSpread.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.POINTSPREAD_HOME));
            mHomeSpread.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.POINTSPREAD_HOME)
            );
        }
        else {
            mHomeSpread.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(availableWager.pointSpreadAwayLine) && Double.valueOf(availableWager.pointSpreadAwayLine) != 0) {
            mAwaySpread.setVisibility(View.VISIBLE);
            mAwaySpread.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.POINTSPREAD_AWAY));
            mAwaySpread.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.POINTSPREAD_AWAY)
            );
        }
        else {
            mAwaySpread.setVisibility(View.INVISIBLE);
        }

        /* Over + Under*/
        if (!TextUtils.isEmpty(availableWager.overLine) && Double.valueOf(availableWager.overLine) != 0) {
            // Over and under are checked separately, so one can be offered without the other.
            mOver.setVisibility(View.VISIBLE);
            mOver.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.OVER));
            mOver.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.OVER)
            );
        }
        else {
            mOver.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(availableWager.underLine) && Double.valueOf(availableWager.underLine) != 0) {
            mUnder.setVisibility(View.VISIBLE);
            mUnder.setText(OddsUtil.describeWagerShort(availableWager, WagerPick.UNDER));
            mUnder.setOnClickListener(view ->
                PlaceWagerActivity.newInstance(SingleEventActivity.this, event, availableWager, WagerPick.UNDER)
            );
        }
        else {
            mUnder.setVisibility(View.INVISIBLE);
        }

        // The badge needs both an abbreviation and at least one colour. Without either, the full
        // home team name is shown in black with no background.
        if (TextUtils.isEmpty(event.homeTeamAbbreviation) || event.homeTeamColors == null || event.homeTeamColors.isEmpty()) {
            mHomeAbbreviation.setText(event.homeTeam);
            mHomeAbbreviation.setBackground(null);
            mHomeAbbreviation.setTextColor(Color.BLACK);
        }
        else {
            mHomeAbbreviation.setText(event.homeTeamAbbreviation);
            // The badge is filled with the team's first colour and the text turns white to stand
            // out on it.
            mHomeAbbreviation.setBackground(BadgeUtil.makeBadgeBackground(Color.parseColor("#" + event.homeTeamColors.get( 0))));
            mHomeAbbreviation.setTextColor(Color.WHITE);
        }

        if (TextUtils.isEmpty(event.awayTeamAbbreviation) || event.awayTeamColors == null || event.awayTeamColors.isEmpty()) {
            mAwayAbbreviation.setText(event.awayTeam);
            mAwayAbbreviation.setBackground(null);
            mAwayAbbreviation.setTextColor(Color.BLACK);

        }
        else {
            mAwayAbbreviation.setText(event.awayTeamAbbreviation);
            mAwayAbbreviation.setBackground(BadgeUtil.makeBadgeBackground(Color.parseColor("#" + event.awayTeamColors.get( 0))));
            mAwayAbbreviation.setTextColor(Color.WHITE);
        }
    }

    /**
     * Toggles all nine bet buttons, soccer and non-soccer, whichever container is visible.
     */
    private void setOddsButtonsEnabled(boolean enabled) {

        for (Button button : mBetButtons) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Fills the over/under row with the total line and the cash staked on each side, or hides it
     * when the game wager has no over/under.
     */
    private void setupOuTotals(Event event) {

        // totals
        Float overAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEOVER") ? event.cashWagerTotals.get("GAMEOVER").floatValue()  : 0f;
        Float underAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEUNDER") ? event.cashWagerTotals.get("GAMEUNDER").floatValue()  : 0f;

        // Totals are computed before this check but are only written out when the row is shown.
        if (!event.availableWagers.get(WagerType.GAME.name()).hasOverUnder()) {
            mOuBetsContainer.setVisibility(View.GONE);
        }
        else {
            mOuBetsContainer.setVisibility(View.VISIBLE);

            // Both labels format the same total, e.g. a total that displays as 47.5 gives "Over
            // 47.5" and "Under 47.5".
            mOverLabel.setText(String.format("Over %s", OddsUtil.displayOverUnder(event.availableWagers.get(WagerType.GAME.name()).total)));
            mUnderLabel.setText(String.format("Under %s", OddsUtil.displayOverUnder(event.availableWagers.get(WagerType.GAME.name()).total)));
            mOverBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(overAmount)));
            mUnderBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(underAmount)));
        }

    }

    /**
     * Fills the spread row with each team's spread, the cash staked on it and the team colours, or
     * hides the row when the game wager has no point spread.
     */
    private void setupSpreadTotals(Event event) {

        // totals
        Float awayAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEPOINTSPREAD_AWAY") ? event.cashWagerTotals.get("GAMEPOINTSPREAD_AWAY").floatValue()  : 0f;
        Float homeAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEPOINTSPREAD_HOME") ? event.cashWagerTotals.get("GAMEPOINTSPREAD_HOME").floatValue()  : 0f;

        // Decided by hasPointSpread on the "GAME" wager, not by whether any cash has been staked.
        if (!event.availableWagers.get(WagerType.GAME.name()).hasPointSpread()) {
            mSpreadBetsContainer.setVisibility(View.GONE);
        }
        else {
            mSpreadBetsContainer.setVisibility(View.VISIBLE);

            // Example: abbreviation "BOS" with an away spread displayed as +3.5 gives "BOS
            // (+3.5)".
            mAwaySpreadLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.awayTeamAbbreviation) ? event.awayTeamAbbreviation : event.awayTeam,OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).pointSpreadAway)));
            mHomeSpreadLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.homeTeamAbbreviation) ? event.homeTeamAbbreviation : event.homeTeam,OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).pointSpreadHome)));
            mAwaySpreadBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(awayAmount)));
            mHomeSpreadBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(homeAmount)));

            int awayColor = (event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) ?
                Color.parseColor("#" + event.awayTeamColors.get( 0)) :
                ContextCompat.getColor(this, R.color.grey_700);
            int homeColor = (event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) ?
                Color.parseColor("#" + event.homeTeamColors.get( 0)) :
                ContextCompat.getColor(this, R.color.black);

            mAwaySpreadLabel.setTextColor(awayColor);
            mHomeSpreadLabel.setTextColor(homeColor);
        }

    }

    /**
     * Same pattern as the spread row, using the moneyline odds and the GAMEMONEYLINE totals.
     */
    private void setupMoneylineTotals(Event event) {

        Float awayAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEMONEYLINE_AWAY") ? event.cashWagerTotals.get("GAMEMONEYLINE_AWAY").floatValue()  : 0f;
        Float homeAmount = event.cashWagerTotals != null && event.cashWagerTotals.containsKey("GAMEMONEYLINE_HOME") ? event.cashWagerTotals.get("GAMEMONEYLINE_HOME").floatValue()  : 0f;

        // Without a moneyline the row is gone, but the moneyline buttons are still handled on
        // their own in setupOddsCard.
        if (!event.availableWagers.get(WagerType.GAME.name()).hasMoneyline()) {
            mMoneylineBetsContainer.setVisibility(View.GONE);
        }
        else {
            mMoneylineBetsContainer.setVisibility(View.VISIBLE);

            mAwayMoneylineLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.awayTeamAbbreviation) ? event.awayTeamAbbreviation : event.awayTeam, OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).moneyLineAway)));
            mHomeMoneylineLabel.setText(String.format("%s (%s)", !TextUtils.isEmpty(event.homeTeamAbbreviation) ? event.homeTeamAbbreviation : event.homeTeam, OddsUtil.displayOddsNumber(event.availableWagers.get(WagerType.GAME.name()).moneyLineHome)));
            mAwayMoneylineBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(awayAmount)));
            mHomeMoneylineBetTotal.setText(OddsUtil.formatCashShort(String.valueOf(homeAmount)));


            int awayColor = (event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) ?
                Color.parseColor("#" + event.awayTeamColors.get( 0)) :
                ContextCompat.getColor(this, R.color.grey_700);
            int homeColor = (event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) ?
                Color.parseColor("#" + event.homeTeamColors.get( 0)) :
                ContextCompat.getColor(this, R.color.black);

            mAwayMoneylineLabel.setTextColor(awayColor);
            mHomeMoneylineLabel.setTextColor(homeColor);
        }

    }

    /**
     * Chooses between showing the start time with scores hidden, and showing the scores with a
     * period description. It writes the same text into every quarter view.
     */
    private void setupQuarterOfPlay(Event event) {


        // The start time wins when there is no scores map, when betting is still open, or when
        // scoresExist is not true. For example, an event that is still wagerable shows its start
        // time even if scores exist.
        boolean showStartTime = event.scores == null || Boolean.TRUE.equals(event.wagerable) || !Boolean.TRUE.equals(event.scoresExist);

        mAwayTeamScore.setVisibility(showStartTime ? View.GONE : View.VISIBLE);
        mHomeTeamScore.setVisibility(showStartTime ? View.GONE : View.VISIBLE);

        if (showStartTime) {
            // eventStartEpoch is in seconds and DateUtils wants milliseconds, so it is multiplied
            // by 1000, e.g. 1700000000 becomes 1700000000000.
            setQuarterOfPlayTextViews(DateUtils.formatDateTime(this, event.eventStartEpoch * 1000L, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        else {
            // Only reached for closed events that have scores, where the description reports the
            // period of play.
            String status = OddsUtil.getQuarterOfPlayDescription(event);

            // A finished game keeps its date visible, with "Final" on its own line below it.
            if ("Final".equals(status)) {
                status = DateUtils.formatDateTime(this, event.eventStartEpoch * 1000L, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "<br/><b>Final</b>";
                // Html.fromHtml turns the br into a line break and the b tags into bold text.
                setQuarterOfPlayTextViews(Html.fromHtml(status));
            }
            else {
                // Any other status, such as an in-progress period, is shown as plain text.
                setQuarterOfPlayTextViews(status);

            }
        }

    }

    /**
     * Every view bound to the quarter id gets the same text.
     */
    private void setQuarterOfPlayTextViews(CharSequence charSequence) {
        for (TextView textView : mGameQuarters) {
            textView.setText(charSequence);
        }
    }

    /**
     * Writes each team's score, or blanks both when scoresExist is not true. Visibility is handled
     * separately in setupQuarterOfPlay.
     */
    private void setupScores(Event event) {


        if (Boolean.TRUE.equals(event.scoresExist)) {
            // The cast requires the stored scores to be strings; a number in the map would throw
            // ClassCastException here.
            mAwayTeamScore.setText((CharSequence) event.scores.get("GAME_AWAYSCORE"));
            mHomeTeamScore.setText((CharSequence) event.scores.get("GAME_HOMESCORE"));
        }
        else {
            // Blanking clears a score left over from an earlier snapshot.
            mAwayTeamScore.setText("");
            mHomeTeamScore.setText("");
        }
    }

    /**
     * Fills the title, the optional details line and the team names, preferring abbreviations, and
     * tints each team card with that team's first colour.
     */
    private void setupNames(Event event) {
        mEventLeague.setText(event.displayTitle);
        mEventName.setText(event.displayDetails);
        // The details line is removed from the layout when it is null or empty.
        mEventName.setVisibility(TextUtils.isEmpty(event.displayDetails) ? View.GONE : View.VISIBLE);
        mAwayTeamName.setText(TextUtils.isEmpty(event.awayTeamAbbreviation) ? event.awayTeam : event.awayTeamAbbreviation);
        mHomeTeamName.setText(TextUtils.isEmpty(event.homeTeamAbbreviation) ? event.homeTeam : event.homeTeamAbbreviation);


        // Falls back to the grey_700 and black resources when a team has no colours, the same
        // defaults used by the odds rows.
        int awayColor = (event.awayTeamColors != null && !event.awayTeamColors.isEmpty()) ?
            Color.parseColor("#" + event.awayTeamColors.get( 0)) :
            ContextCompat.getColor(this, R.color.grey_700);
        int homeColor = (event.homeTeamColors != null && !event.homeTeamColors.isEmpty()) ?
            Color.parseColor("#" + event.homeTeamColors.get( 0)) :
            ContextCompat.getColor(this, R.color.black);


        mAwayCardView.setCardBackgroundColor(awayColor);
        mHomeCardView.setCardBackgroundColor(homeColor);
    }

    /**
     * Undoes everything onCreate started. After this, no snapshot can reach the views.
     */
    @Override
    protected void onDestroy() {
        // Pairs with the startListening calls in onCreate.
        mRecyclerAdapter.stopListening();
        mMyPendingRecyclerAdapter.stopListening();
        // Both registrations are created in onCreate and are assumed non-null here.
        mEventRegistration.remove();
        mUnlockedPicksListener.remove();
        super.onDestroy();
    }

    /**
     * Handles only the toolbar's up arrow and passes every other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The id of the up arrow enabled in onCreate; it closes the screen instead of
            // navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
