/*
 * Lets a user set up a quality-score analysis from four dropdowns, and lists up to ten top
 * analyses from today and yesterday. onCreate binds the views, loads the banner, fills each
 * dropdown from a string array through newUnfilteredAdapter, and builds the hot-models adapter in
 * setupHotModels. onStart and onStop then start and stop that adapter's live Firestore query.
 * Tapping go runs onAnalyzeClicked, which reads the dropdown texts into a new
 * QualityScoreAnalysis, writes it as a new document in qualityScoreAnalyses and opens
 * PickAnalysisActivity with that document's ID. The hot-models query and the submitted analysis
 * share one year-dayOfYear key format, computed in Los Angeles time.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.holder.HotModelHolder;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.model.QualityScoreAnalysis;
import com.altaren.sharkpick.util.AdUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class QualityScoreAnalyzerActivity extends BaseSharkActivity {

    private static final String TAG = QualityScoreAnalyzerActivity.class.getName();
    /**
     * Used as the query limit, so the hot list shows at most ten analyses.
     */
    private static final long MAX_MODELS_TO_SHOW = 10;

    @BindView(R.id.quality_score_analyzer_exposed_dropdown_qs)       AutoCompleteTextView mMinScoreDropdown;
    @BindView(R.id.quality_score_analyzer_exposed_dropdown_league)   AutoCompleteTextView mLeagueDropdown;
    @BindView(R.id.quality_score_analyzer_exposed_dropdown_time_period)   AutoCompleteTextView mTimePeriodDropdown;
    @BindView(R.id.quality_score_analyzer_exposed_dropdown_pick_type)   AutoCompleteTextView mPickTypeDropdown;
    @BindView(R.id.quality_score_analyzer_hot_models_recycler)       RecyclerView mHotModelsRecycler;
    @BindView(R.id.quality_score_analyzer_toolbar)               Toolbar      mToolbar;
    @BindView(R.id.quality_score_analyzer_banner)                AdView mBanner;

    /**
     * Built in setupHotModels during onCreate; onStart and onStop rely on it being non-null by
     * then.
     */
    private FirestoreRecyclerAdapter<QualityScoreAnalysis, HotModelHolder> mHotModelsAdapter;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, QualityScoreAnalyzerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_score_analyzer);
        ButterKnife.bind(this);

        // Admob
        mBanner.loadAd(AdUtil.adRequest());

        // Toolbar
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above; the up
        // arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Dropdowns
        mMinScoreDropdown.setAdapter(newUnfilteredAdapter(R.array.seventyThroughNinetyNine));
        // Each dropdown lists the full string array no matter what text is in the field (see
        // newUnfilteredAdapter).
        mLeagueDropdown.setAdapter(newUnfilteredAdapter(R.array.leagueOptions));
        mTimePeriodDropdown.setAdapter(newUnfilteredAdapter(R.array.timePeriodOptions));
        mPickTypeDropdown.setAdapter(newUnfilteredAdapter(R.array.pickTypeOptions));

        // Hot models
        setupHotModels();
    }

    /**
     * Shows the top profitable analyses from today and yesterday.
     */
    private void setupHotModels() {
        // Build a query that grabs possibly hot models
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        int todayYear = today.get(Calendar.YEAR);
        // Arguments are evaluated left to right, so today's key is formatted before
        // formatYesterday moves this same calendar back one day; swapping them would put
        // yesterday's key in twice. Keys are unpadded, so day 5 gives "…-5" rather than "…-005".
        // On a year's first day, the yesterday key carries the previous year and its last day
        // number (365 or 366).
        Query hotModelsQuery = FirebaseFirestore.getInstance()
                .collection("qualityScoreAnalyses")
                .whereIn("yearDayOfYear", Arrays.asList(String.format(Locale.ENGLISH, "%d-%d", todayYear, todayDay) 
                        , formatYesterday(today)))
                .whereEqualTo("positiveUnits", true)
                .orderBy("unitChangeAsDouble", Query.Direction.DESCENDING)
                .limit(MAX_MODELS_TO_SHOW);
        // No lifecycle owner is set, so FirebaseUI does not start or stop listening by itself;
        // onStart and onStop do it.
        FirestoreRecyclerOptions<QualityScoreAnalysis> hotModelsOptions =
                new FirestoreRecyclerOptions.Builder<QualityScoreAnalysis>()
                        .setQuery(hotModelsQuery, QualityScoreAnalysis.class)
                        .build();

        // Hydrate the adapter
        mHotModelsAdapter = new FirestoreRecyclerAdapter<QualityScoreAnalysis, HotModelHolder>(hotModelsOptions) {
            
            @Override
            protected void onBindViewHolder(@NonNull HotModelHolder holder, int i, @NonNull QualityScoreAnalysis analysis) {
                // Document ID of the bound analysis
                String analysisId = getSnapshots().getSnapshot(i).getId();
                // The holder gets the Firestore document ID alongside the parsed analysis, both
                // taken from position i.
                holder.setAnalysis(analysisId, analysis);
            }

            @NonNull
            @Override
            public HotModelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.quality_score_hot_model_card, viewGroup, false);
                // Inflated with attach set to false because RecyclerView attaches the card itself.
                return new HotModelHolder(v);
            }
            
        };
        mHotModelsRecycler.setAdapter(mHotModelsAdapter);
    }

    /**
     * Moves the calendar back one day and formats it as year-dayOfYear.
     */
    private String formatYesterday(Calendar today) {
        today.get(Calendar.DAY_OF_YEAR);
        // Calendar.add rolls the year back when it crosses day 1. This mutates the caller's
        // calendar, which setupHotModels allows only after its today key is built.
        today.add(Calendar.DAY_OF_YEAR, -1);
        return String.format(Locale.ENGLISH, "%d-%d", today.get(Calendar.YEAR), today.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with stopListening in onStop, so query updates reach the list only while the
        // screen is visible.
        mHotModelsAdapter.startListening();
    }

    @Override
    protected void onStop() {
        mHotModelsAdapter.stopListening();
        super.onStop();
    }

    @OnClick(R.id.quality_score_analyzer_go_button)
    public void onAnalyzeClicked(View v) {
        // Los Angeles time matches the key format of the hot-models query, so a submission gets
        // the Los Angeles day whatever the device zone.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));

        // Create the model here
        QualityScoreAnalysis qsAnalysis = new QualityScoreAnalysis();
        qsAnalysis.yearDayOfYear = String.format(Locale.ENGLISH, "%d-%d", today.get(Calendar.YEAR), today.get(Calendar.DAY_OF_YEAR));
        qsAnalysis.status = QualityScoreAnalysis.Status.SUBMITTED;
        qsAnalysis.requestedByUserId = FirebaseAuth.getInstance().getUid();
        qsAnalysis.endDate = new Date();
        // "All Leagues" or no league leaves league null. Any other text must equal a League
        // constant name exactly, or valueOf throws IllegalArgumentException.
        if (!"All Leagues".equals(mLeagueDropdown.getText().toString()) && !TextUtils.isEmpty(mLeagueDropdown.getText())) {
            qsAnalysis.league = League.valueOf(mLeagueDropdown.getText().toString());
        }
        // Without a chosen score nothing is submitted.
        if (TextUtils.isEmpty(mMinScoreDropdown.getText())) {
            Toast.makeText(this, "Choose a minimum quality score", Toast.LENGTH_SHORT).show();
            return;
        }
        // The score text must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. The league check above runs first, so an unknown league name
        // throws even when no score is chosen.
        qsAnalysis.minimumQualityScore = Integer.valueOf(mMinScoreDropdown.getText().toString());
        // Text matching none of the three labels, including empty text, leaves pickType as the
        // model set it.
        switch (mPickTypeDropdown.getText().toString()) {
            case "Moneyline":
                qsAnalysis.pickType = QualityScoreAnalysis.PickType.MONEYLINE;
                break;
            case "Spread":
                qsAnalysis.pickType = QualityScoreAnalysis.PickType.SPREAD;
                break;
            case "Over / Under":
                qsAnalysis.pickType = QualityScoreAnalysis.PickType.OU;
                break;
        }
        // Figure out our days
        int days = 7;
        // Any text other than these three labels, including empty text, keeps the default of 7
        // days.
        switch (mTimePeriodDropdown.getText().toString()) {
            case "Last 14 days":
                days = 14;
                break;
            case "Last 21 days":
                days = 21;
                break;
            case "Last 28 days":
                days = 28;
                break;
        }
        Calendar startDate = Calendar.getInstance();
        // Start is endDate minus whole days; for example, 14 days is 1,209,600,000 ms earlier.
        // This calendar uses the device's default zone, not Los Angeles.
        startDate.setTimeInMillis(qsAnalysis.endDate.getTime() - TimeUnit.DAYS.toMillis(days));
        // These three sets keep the start's date but move its time to 00:01:01 in the device zone.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 1);
        startDate.set(Calendar.SECOND, 1);
        qsAnalysis.startDate = startDate.getTime();

        // Add the analysis to Firestore
        DocumentReference newAnalysis = FirebaseFirestore.getInstance()
                .collection("qualityScoreAnalyses")
                .document();
        // document() creates the ID locally, so it is known before any write. set is not awaited,
        // so the next screen gets the ID while the write may still be pending.
        newAnalysis.set(qsAnalysis);

        // Move to the next screen
        PickAnalysisActivity.newInstance(this, newAnalysis.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, by finishing this activity; other items go to the
        // base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adapter whose filter never filters, so the dropdown always lists every option.
     */
    private ArrayAdapter newUnfilteredAdapter(int stringArrayResId) {
        // getTextArray keeps any styled text from the resource, and Arrays.asList hands the
        // adapter a fixed-size list over that array.
        CharSequence[] strings = getResources().getTextArray(stringArrayResId);
        return new ArrayAdapter(this, R.layout.dropdown_menu_popup_item,
                Arrays.asList(strings)) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence charSequence) {
                        // Returning null and publishing nothing leaves the adapter's items
                        // untouched, so typed text never narrows the list.
                        return null;
                    }
                    @Override
                    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    }
                };
            }
        };
    }
}
