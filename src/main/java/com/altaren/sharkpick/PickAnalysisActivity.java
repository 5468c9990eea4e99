/*
 * Shows one quality score analysis using two Firestore listeners that run between onStart and
 * onStop. A document listener fills the header views through setAnalysis, and a FirebaseUI adapter
 * lists the "picks" subcollection. Both are built in onCreate from the "analysisId" extra set by
 * newInstance, so that extra must be present. The subscribe button writes a modelSubscriptions
 * document keyed by the user id joined to the analysis id.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.holder.CompletedWagerHolder;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.QualityScoreAnalysis;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Locale;

/**
 * One quality score analysis, live from "qualityScoreAnalyses/{analysisId}": its settings, its
 * status, and once processed its record and one-unit plus-minus, with the model's picks (the
 * "picks" subcollection) in one-unit rows. The button subscribes the user to the model.
 */
public class PickAnalysisActivity extends BaseSharkActivity {
    private static final String TAG = PickAnalysisActivity.class.getName();

    @BindView(R.id.pick_analysis_subtitle) TextView mSubtitle;
    @BindView(R.id.pick_analysis_toolbar) Toolbar mToolbar;
    @BindView(R.id.pick_analysis_plus_minus_1_unit) TextView mPlusMinusSingleUnit;
    @BindView(R.id.pick_analysis_top_picks_record) TextView mTopPickRecord;
    @BindView(R.id.pick_analysis_league) TextView mLeague;
    @BindView(R.id.pick_analysis_pick_type) TextView mPickType;
    @BindView(R.id.pick_analysis_min_qs) TextView mMinimumQualityScore;
    @BindView(R.id.pick_analysis_picks_recycler) RecyclerView mRecyclerView;

    private DocumentReference mAnalysis;
    private ListenerRegistration mAnalysisListener;
    private FirestoreRecyclerAdapter<PlacedWager, CompletedWagerHolder> mPicksAdapter;

    public static void newInstance(Context context, String analysisId) {
        context.startActivity(new Intent(context, PickAnalysisActivity.class)
                .putExtra("analysisId", analysisId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_analysis);
        // Binding must follow setContentView so the annotated views exist; every @BindView field
        // is null before this call.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getAnalysisId re-reads the extra, and Firestore needs a non-null document path, so a
        // launch without the extra fails here.
        mAnalysis = FirebaseFirestore.getInstance()
                .collection("qualityScoreAnalyses")
                .document(getAnalysisId());

        FirestoreRecyclerOptions<PlacedWager> options = new FirestoreRecyclerOptions.Builder<PlacedWager>()
                .setQuery(mAnalysis.collection("picks"), PlacedWager.class)
                .build();
        // Once startListening is called, the adapter fills and updates its rows itself. Its
        // snapshots supply the document id that is passed to each holder along with the model.
        mPicksAdapter = new FirestoreRecyclerAdapter<PlacedWager, CompletedWagerHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull CompletedWagerHolder holder, int position, @NonNull PlacedWager model) {
                // getSnapshots keeps the same order as the adapter positions, so position maps
                // straight to the pick's document.
                holder.setWager(getSnapshots().getSnapshot(position).getId(), model);
            }

            @NonNull
            @Override
            public CompletedWagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                CompletedWagerHolder holder = new CompletedWagerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_completed_wager, parent, false));
                // The model is measured in units, so each pick shows its one-unit result.
                holder.useOneUnit();
                return holder;
            }
        };
        mRecyclerView.setAdapter(mPicksAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter starts before the document listener and stops after it is removed, so
        // neither listens while the activity is stopped.
        mPicksAdapter.startListening();
        mAnalysisListener = mAnalysis.addSnapshotListener((snapshot, e) -> {
            if (e != null) {
                Log.e(TAG, "Error listening to analysis", e);
                return;
            }
            // A missing document leaves every header view as the layout or the last snapshot set
            // it.
            if (snapshot.exists()) {
                setAnalysis(snapshot.toObject(QualityScoreAnalysis.class));
            }
        });
    }

    @Override
    protected void onStop() {
        mAnalysisListener.remove();
        mPicksAdapter.stopListening();
        super.onStop();
    }

    /**
     * The league, pick type and minimum score use the same text as the hot model cards.
     */
    private void setAnalysis(QualityScoreAnalysis analysis) {
        // For example, a minimum of 70 shows "70+".
        mMinimumQualityScore.setText(String.format(Locale.ENGLISH, "%d+", analysis.minimumQualityScore));
        if (analysis.pickType != null) {
            // A pick type other than these three cases leaves the previous text in place.
            switch (analysis.pickType) {
                case MONEYLINE:
                    mPickType.setText("Moneylines");
                    break;
                case SPREAD:
                    mPickType.setText("Spreads");
                    break;
                case OU:
                    mPickType.setText("Totals (OU)");
                    break;
            }
        } else {
            mPickType.setText("All Pick Types");
        }
        if (analysis.league != null) {
            mLeague.setText(analysis.league.shortDescription);
        } else {
            mLeague.setText("All Leagues");
        }

        // Other statuses leave the subtitle, plus-minus and record untouched. Only PROCESSED fills
        // the plus-minus and record, so a submitted or failed analysis shows the layout's text for
        // them.
        switch (analysis.status) {
            case SUBMITTED:
                mSubtitle.setText("Analyzing picks\u2026");
                break;
            case ERROR:
                mSubtitle.setText("This model could not be analyzed");
                break;
            case PROCESSED:
                // PROCESSED is taken to mean both dates are set; they are read without null checks
                // and shown as a date range.
                mSubtitle.setText(DateUtils.formatDateRange(this, analysis.startDate.getTime(),
                        analysis.endDate.getTime(), DateUtils.FORMAT_SHOW_DATE));
                // A loss keeps its own "-" sign; anything else gets a "+".
                String unitChange = OddsUtil.formatCash(analysis.unitChange);
                mPlusMinusSingleUnit.setText(unitChange.startsWith("-") ? unitChange : "+" + unitChange);
                // The push count is added only when nonzero, e.g. "6-3-1" versus "6-4".
                mTopPickRecord.setText(String.format(Locale.ENGLISH, "%d-%d%s",
                        analysis.wins, analysis.losses, analysis.pushes > 0 ? "-" + analysis.pushes : ""));
                break;
        }
    }

    /**
     * Follows the model the way a user is followed: one document per subscriber and model, so
     * repeated taps keep a single record.
     */
    @OnClick(R.id.pick_analysis_subscribe_to_model_button)
    public void onPickAnalysisClicked(View v) {
        String myUid = FirebaseAuth.getInstance().getUid();
        // ImmutableMap.of rejects null values, so the uid and the analysis id must both exist. set
        // replaces any earlier document under the same id and refreshes subscribedAt to the server
        // time.
        FirebaseFirestore.getInstance()
                .collection("modelSubscriptions")
                .document(myUid + getAnalysisId())
                .set(ImmutableMap.of("subscribedAt", FieldValue.serverTimestamp(),
                        "subscriberId", myUid,
                        "analysisId", getAnalysisId()));
        // The analytic and the toast fire as soon as the write is issued, not when it completes.
        AnalyticsUtil.sendAnalytic(this, "pick_analysis_click_subscribe");
        Toast.makeText(this, "Now following model", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up finishes this screen and returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private String getAnalysisId() {
        // Read fresh from the launch intent on each call; it is null if the activity was started
        // without newInstance.
        return getIntent().getStringExtra("analysisId");
    }
}
