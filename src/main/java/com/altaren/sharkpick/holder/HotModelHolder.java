/*
 * Binds one "hot model" card. setAnalysis shows the creator's name and the unit change, the
 * minimum quality score on a colour from OddsUtil, and the pick type and league filters. It wires
 * two click targets: the card opens the analysis by its id, and the creator button opens that
 * user's profile. Each click sends its own analytic before navigating.
 */
package com.altaren.sharkpick.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.PickAnalysisActivity;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.QualityScoreAnalysis;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;

import java.util.Locale;

public class HotModelHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hot_model_card)
    MaterialCardView mRootCard;
    @BindView(R.id.hot_model_league)
    TextView mModelLeagues;
    @BindView(R.id.hot_model_pick_types)
    TextView mPickTypes;
    @BindView(R.id.hot_model_plus_minus)
    TextView mPlusMinus;
    @BindView(R.id.hot_model_creator)
    MaterialButton mModelCreatorButton;
    @BindView(R.id.hot_model_min_quality_score)
    TextView mMinQualityScore;
    @BindView(R.id.quality_score_analyzer_min_qs_container)
    MaterialCardView mMinQsContainer;

    public HotModelHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setAnalysis(String analysisId, QualityScoreAnalysis analysis) {
        // The listeners capture analysisId and analysis, so each bind replaces the ones from the
        // previous item.
        mRootCard.setOnClickListener((view) -> {
            AnalyticsUtil.sendAnalytic(itemView.getContext(), "hot_model_click");
            PickAnalysisActivity.newInstance(itemView.getContext(), analysisId);
        });
        mModelCreatorButton.setOnClickListener((view) -> {
            AnalyticsUtil.sendAnalytic(itemView.getContext(), "hot_model_creator_click");
            ProfileActivity.newInstance(itemView.getContext(), analysis.requestedByUserId);
        });
        mModelCreatorButton.setText(analysis.requestedByUserDisplayName);
        // A plus sign is always prefixed to the formatted unit change.
        mPlusMinus.setText(String.format("+%s", OddsUtil.formatCash(analysis.unitChange)));
        // Locale.ENGLISH keeps Western digits; a score of 60 shows as "60+".
        mMinQualityScore.setText(String.format(Locale.ENGLISH, "%d+", analysis.minimumQualityScore));
        // The same score picks the badge colour through OddsUtil.getBackgroundColor.
        mMinQsContainer.setCardBackgroundColor(OddsUtil.getBackgroundColor(analysis.minimumQualityScore.intValue()));

        // A null pick type is shown as "All Pick Types"; each listed type gets a plural label.
        if (analysis.pickType != null) {
            switch (analysis.pickType) {
                case MONEYLINE:
                    mPickTypes.setText("Moneylines");
                    break;
                case SPREAD:
                    mPickTypes.setText("Spreads");
                    break;
                case OU:
                    mPickTypes.setText("Totals (OU)");
                    break;
            }
        } else {
            mPickTypes.setText("All Pick Types");
        }

        // A null league is shown as "All Leagues"; otherwise the league's short description is
        // used.
        if (analysis.league != null) {
            mModelLeagues.setText(analysis.league.shortDescription);
        } else {
            mModelLeagues.setText("All Leagues");
        }
    }
}
