/*
 * Holds one analysis request: its filters (minimum quality score, league, date range, pick type),
 * the requester and its Status. Its outcome is kept as win, loss and push counts plus text unit
 * and chip changes. Firestore stamps requestedAt when it is written as null.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class QualityScoreAnalysis {
    public Integer minimumQualityScore;
    public League league;
    public Date startDate;
    public Date endDate;
    public PickType pickType;
    public Status status;
    public @ServerTimestamp Date requestedAt;
    public String requestedByUserId;
    public String requestedByUserDisplayName;
    public Integer wins;
    public Integer losses;
    public Integer pushes;
    public String unitChange;
    public String chipChange;
    public String yearDayOfYear;

    public enum Status {
        SUBMITTED, PROCESSED, ERROR
    }

    public enum PickType {
        SPREAD, MONEYLINE, OU
    }
}
