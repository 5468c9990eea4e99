/*
 * Describes one wager as a flat record of public, mutable fields that a Firestore document can map
 * onto and that Java serialization can carry. Firestore fills the two server-timestamp fields when
 * they are null at write time. equals and hashCode read the same fields in the same order, so
 * equal wagers always hash alike. approvedEpoch is the one field that neither method reads.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PlacedWager implements Serializable {

    /**
     * Serialized wagers written under a different serialVersionUID fail to read back with an
     * InvalidClassException, so changing this value makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 2L;

    /**
     * The stake is held both as text and as a Double, and equals compares both, so a copy that
     * changes only one of them is no longer equal.
     */
    public String amountRisked;
    public Double amountRiskedNumeric;
    public String odds;
    public String source;
    /**
     * Not read by equals or hashCode, so two wagers that differ only in approvedEpoch compare
     * equal and hash the same.
     */
    public Date approvedEpoch;
    public String homeTeamName;
    public String homeTeamAbbreviation;
    /**
     * Scores are strings compared with String.equals, so "7" and "07" count as different.
     */
    public String homeScore;
    public String awayTeamName;
    public String awayTeamAbbreviation;
    public String awayScore;
    public WagerPick wagerPick;
    public WagerType wagerType;
    /**
     * With the Firestore ServerTimestamp annotation, a null value here is replaced by the server's
     * time when the object is written, while a non-null value is stored as given.
     */
    @ServerTimestamp public Date submittedEpoch;
    @ServerTimestamp public Date lastUpdatedEpoch;
    public PlacedWagerStatus status;
    public PlacedWagerResult result;
    public String userKey;
    public String userDisplayName;
    public String wagerEventId;
    public String pickMagicNumber;
    public Long eventStartEpoch;
    public Boolean drawIsPush;
    public League eventLeague;
    public Integer qualityScore;
    public Boolean unique;
    public String shareLink;
    /**
     * Lists are compared with List.equals, so the same elements in another order are unequal, and
     * a null list is not equal to an empty one.
     */
    public List<String> pickListDays;
    public List<String> homeTeamColors;
    public List<String> awayTeamColors;

    @Override
    public boolean equals(Object o) {
        // The getClass check, rather than instanceof, means an instance of a subclass never equals
        // a plain PlacedWager, which keeps equals symmetric.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlacedWager that = (PlacedWager) o;

        // Each nullable field follows the same pattern: two nulls match, null against non-null
        // fails, and otherwise the value's own equals decides.
        if (userKey != null ? !userKey.equals(that.userKey) : that.userKey != null) return false;
        if (userDisplayName != null ? !userDisplayName.equals(that.userDisplayName) : that.userDisplayName != null)
            return false;
        // Enum fields are compared by reference, which is exact for enum constants and also lets
        // two nulls match.
        if (status != that.status) return false;
        if (result != that.result) return false;
        if (homeTeamName != null ? !homeTeamName.equals(that.homeTeamName) : that.homeTeamName != null)
            return false;
        if (homeTeamAbbreviation != null ? !homeTeamAbbreviation.equals(that.homeTeamAbbreviation) : that.homeTeamAbbreviation != null)
            return false;
        if (homeTeamColors != null ? !homeTeamColors.equals(that.homeTeamColors) : that.homeTeamColors != null)
            return false;
        if (homeScore != null ? !homeScore.equals(that.homeScore) : that.homeScore != null)
            return false;
        if (awayTeamName != null ? !awayTeamName.equals(that.awayTeamName) : that.awayTeamName != null)
            return false;
        if (awayTeamAbbreviation != null ? !awayTeamAbbreviation.equals(that.awayTeamAbbreviation) : that.awayTeamAbbreviation != null)
            return false;
        if (awayTeamColors != null ? !awayTeamColors.equals(that.awayTeamColors) : that.awayTeamColors != null)
            return false;
        if (awayScore != null ? !awayScore.equals(that.awayScore) : that.awayScore != null)
            return false;
        if (wagerPick != that.wagerPick) return false;
        if (wagerType != that.wagerType) return false;
        // Date.equals compares the millisecond instant, so dates that show the same second but
        // differ in milliseconds are unequal.
        if (submittedEpoch != null ? !submittedEpoch.equals(that.submittedEpoch) : that.submittedEpoch != null)
            return false;
        if (lastUpdatedEpoch != null ? !lastUpdatedEpoch.equals(that.lastUpdatedEpoch) : that.lastUpdatedEpoch != null) return false;
        if (eventStartEpoch != null ? !eventStartEpoch.equals(that.eventStartEpoch) : that.eventStartEpoch != null) return false;
        if (eventLeague != that.eventLeague) return false;
        if (amountRisked != null ? !amountRisked.equals(that.amountRisked) : that.amountRisked != null) return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while NaN equals NaN.
        if (amountRiskedNumeric != null ? !amountRiskedNumeric.equals(that.amountRiskedNumeric) : that.amountRiskedNumeric != null) return false;
        if (odds != null ? !odds.equals(that.odds) : that.odds != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (wagerEventId != null ? !wagerEventId.equals(that.wagerEventId) : that.wagerEventId != null) return false;
        if (pickMagicNumber != null ? !pickMagicNumber.equals(that.pickMagicNumber) : that.pickMagicNumber != null) return false;
        if (drawIsPush != null ? !drawIsPush.equals(that.drawIsPush) : that.drawIsPush != null) return false;
        if (qualityScore != null ? !qualityScore.equals(that.qualityScore) : that.qualityScore != null) return false;
        if (unique != null ? !unique.equals(that.unique) : that.unique != null) return false;
        if (shareLink != null ? !shareLink.equals(that.shareLink) : that.shareLink != null) return false;
        return pickListDays != null ? pickListDays.equals(that.pickListDays) : that.pickListDays == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from the first field's hash, with null counted as 0. For each later
        // field it multiplies by 31 and adds that field's hash, and int overflow wraps silently.
        // Example: userKey null gives 0, userDisplayName "a" gives 31*0+97=97, and a null status
        // then gives 31*97+0=3007. Reordering these lines changes every hash value but not
        // equality.
        int result1 = userKey != null ? userKey.hashCode() : 0;
        result1 = 31 * result1 + (userDisplayName != null ? userDisplayName.hashCode() : 0);
        // Enum hashCode is the identity hash, so a wager with a non-null enum field can hash
        // differently from one JVM run to the next.
        result1 = 31 * result1 + (status != null ? status.hashCode() : 0);
        result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
        result1 = 31 * result1 + (homeTeamName != null ? homeTeamName.hashCode() : 0);
        result1 = 31 * result1 + (homeTeamAbbreviation != null ? homeTeamAbbreviation.hashCode() : 0);
        result1 = 31 * result1 + (homeTeamColors != null ? homeTeamColors.hashCode() : 0);
        result1 = 31 * result1 + (homeScore != null ? homeScore.hashCode() : 0);
        result1 = 31 * result1 + (awayTeamName != null ? awayTeamName.hashCode() : 0);
        result1 = 31 * result1 + (awayTeamAbbreviation != null ? awayTeamAbbreviation.hashCode() : 0);
        result1 = 31 * result1 + (awayTeamColors != null ? awayTeamColors.hashCode() : 0);
        result1 = 31 * result1 + (awayScore != null ? awayScore.hashCode() : 0);
        result1 = 31 * result1 + (wagerPick != null ? wagerPick.hashCode() : 0);
        result1 = 31 * result1 + (wagerType != null ? wagerType.hashCode() : 0);
        result1 = 31 * result1 + (submittedEpoch != null ? submittedEpoch.hashCode() : 0);
        result1 = 31 * result1 + (lastUpdatedEpoch != null ? lastUpdatedEpoch.hashCode() : 0);
        result1 = 31 * result1 + (eventStartEpoch != null ? eventStartEpoch.hashCode() : 0);
        result1 = 31 * result1 + (eventLeague != null ? eventLeague.hashCode() : 0);
        result1 = 31 * result1 + (amountRisked != null ? amountRisked.hashCode() : 0);
        result1 = 31 * result1 + (amountRiskedNumeric != null ? amountRiskedNumeric.hashCode() : 0);
        result1 = 31 * result1 + (odds != null ? odds.hashCode() : 0);
        result1 = 31 * result1 + (source != null ? source.hashCode() : 0);
        result1 = 31 * result1 + (wagerEventId != null ? wagerEventId.hashCode() : 0);
        result1 = 31 * result1 + (pickMagicNumber != null ? pickMagicNumber.hashCode() : 0);
        result1 = 31 * result1 + (drawIsPush != null ? drawIsPush.hashCode() : 0);
        result1 = 31 * result1 + (qualityScore != null ? qualityScore.hashCode() : 0);
        result1 = 31 * result1 + (unique != null ? unique.hashCode() : 0);
        result1 = 31 * result1 + (shareLink != null ? shareLink.hashCode() : 0);
        result1 = 31 * result1 + (pickListDays != null ? pickListDays.hashCode() : 0);
        return result1;
    }
}
