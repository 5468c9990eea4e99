/*
 * Shows one user's results for one time period as a straight win-loss record, a parlay win-loss
 * record and a coloured profit figure, each kept current by its own Firestore snapshot listener.
 * setup stores the user, period and label, start opens the three listeners, and stop removes them.
 * Document ids are built from the user id and period, so setup must run before start. start must
 * run before stop, whose registrations are null until then.
 */
package com.altaren.sharkpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.UserStatistic;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nullable;

public class StatsView extends FrameLayout {
    private static final String TAG = StatsView.class.getCanonicalName();

    @BindView(R.id.stats_card_straight_record) TextView mStraightRecord;
    @BindView(R.id.stats_card_parlay_record) TextView mParlayRecord;
    @BindView(R.id.stats_card_profit) TextView mProfit;
    @BindView(R.id.stats_card_label) TextView mLabel;

    /**
     * Set by setup and read by start to build the document ids.
     */
    String mTimePeriod;
    String mUserId;
    /**
     * Handles returned by the three listeners, removed together in stop.
     */
    ListenerRegistration mStraightRecordRegistration;
    ListenerRegistration mParlayRecordRegistration;
    ListenerRegistration mProfitRegistration;

    public StatsView(Context context) {
        super(context);
        init(context, null);
    }

    public StatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_stats_card, this, true);
        ButterKnife.bind(this);
    }

    public void setup(String timePeriod, String userId, String label) {
        mTimePeriod = timePeriod;
        mUserId = userId;
        mLabel.setText(label);
    }

    public void start() {
        // Document ids join user id, stat type and period with dots. The listener below tells the
        // two ids apart by the WAGERS_WON and WAGERS_LOST text in each one.
        final String wonId = String.format("%s.%s.%s", mUserId, UserStatistic.StatType.WAGERS_WON, mTimePeriod);
        final String lostId = String.format("%s.%s.%s", mUserId, UserStatistic.StatType.WAGERS_LOST, mTimePeriod);
        // One query fetches both documents by id, so a single listener sees wins and losses
        // together. A document that does not exist is simply absent from the results.
        mStraightRecordRegistration = FirebaseFirestore.getInstance()
                .collection("userStats")
                .whereIn(FieldPath.documentId(), Arrays.asList(wonId, lostId))
                .addSnapshotListener((snapshots, e) -> {
                    // On an error the record text is left unchanged.
                    if (e != null) {
                        Log.e(TAG, "Error listening to location", e);
                        return;
                    }

                    // Counts default to zero, so a missing document shows as 0 on its side of the
                    // record.
                    double wins = 0.0;
                    double losses = 0.0;

                    for (DocumentSnapshot doc: snapshots.getDocuments()) {
                        if (doc.getId().contains("WAGERS_WON")) {
                            wins = doc.getDouble("valueAsDouble");
                        } else if (doc.getId().contains("WAGERS_LOST")) {
                            losses = doc.getDouble("valueAsDouble");
                        }
                    }

                    // Math.round gives a long, which %d accepts, so 7.0 wins and 3.0 losses show
                    // as 7-3.
                    mStraightRecord.setText(String.format(Locale.ENGLISH, "%d-%d", Math.round(wins), Math.round(losses)));
                });

        final String parlaysWonId = String.format("%s.%s.%s", mUserId, UserStatistic.StatType.PARLAYS_WON, mTimePeriod);
        final String parlaysLostId = String.format("%s.%s.%s", mUserId, UserStatistic.StatType.PARLAYS_LOST, mTimePeriod);
        // Same pattern as the straight record, applied to the parlay won and lost documents.
        mParlayRecordRegistration = FirebaseFirestore.getInstance()
                .collection("userStats")
                .whereIn(FieldPath.documentId(), Arrays.asList(parlaysWonId, parlaysLostId))
                .addSnapshotListener((snapshots, e) -> {
                    if (e != null) {
                        Log.e(TAG, "Error listening to location", e);
                        return;
                    }

                    double wins = 0.0;
                    double losses = 0.0;

                    for (DocumentSnapshot doc: snapshots.getDocuments()) {
                        if (doc.getId().contains("PARLAYS_WON")) {
                            wins = doc.getDouble("valueAsDouble");
                        } else if (doc.getId().contains("PARLAYS_LOST")) {
                            losses = doc.getDouble("valueAsDouble");
                        }
                    }

                    // Rounding makes 2.4 wins and 4.6 losses show as 2-5.
                    mParlayRecord.setText(String.format(Locale.ENGLISH, "%d-%d", Math.round(wins), Math.round(losses)));
                });

        final String amountNettedId = String.format("%s.%s.%s", mUserId, UserStatistic.StatType.AMOUNT_NETTED, mTimePeriod);
        // Profit listens to a single document by id, and passing true makes the listener colour
        // the text by sign.
        mProfitRegistration = FirebaseFirestore.getInstance()
                .collection("userStats")
                .document(amountNettedId)
                .addSnapshotListener(new TextViewCurrencyUpdatingListener(mProfit, true));
    }

    public void stop() {
        // Each listener is detached here, and start must have run first or these handles are null.
        mStraightRecordRegistration.remove();
        mParlayRecordRegistration.remove();
        mProfitRegistration.remove();
    }

    /**
     * Writes a statistic document's cash value into a text view and can also colour it by sign.
     */
    private static class TextViewCurrencyUpdatingListener implements EventListener<DocumentSnapshot> {
        private final TextView view;
        private final boolean colorText;

        TextViewCurrencyUpdatingListener(TextView textView) {
            // Without an explicit flag, the text colour is left alone.
            this(textView, false);
        }

        TextViewCurrencyUpdatingListener(TextView textView, boolean colorText) {
            view = textView;
            this.colorText = colorText;
        }

        @Override
        public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
            // On an error the snapshot is null and the view keeps what it showed, rather than a
            // zero that was never read.
            if (e != null) {
                return;
            }
            // A document that does not exist is shown as zero rather than treated as an error.
            if (snapshot != null && snapshot.exists()) {
                final Double value = snapshot.getDouble("valueAsDouble");
                // The text comes from valueAsString, while the colour is decided from
                // valueAsDouble.
                view.setText(OddsUtil.formatCashShort(snapshot.getString("valueAsString")));

                if (colorText) {
                    // Positive values turn green, negative ones red and exactly zero grey, so
                    // -12.5 shows in red.
                    if (value > 0) {
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.green_700));
                    } else if (value < 0) {
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.red_500));
                    } else {
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_700));
                    }
                }
            } else {
                // With no document the view shows zero through formatCash rather than the short
                // form used for real values, in grey when colouring is on.
                view.setText(OddsUtil.formatCash("0"));

                if (colorText) {
                    view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey_700));
                }
            }
        }
    }
}
