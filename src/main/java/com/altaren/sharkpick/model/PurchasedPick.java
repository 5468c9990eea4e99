/*
 * Records one purchase of a pick from a seller by a buyer, and embeds the PlacedWager that was
 * bought. Firestore stamps submittedAt if it is null when written.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class PurchasedPick {
    public Status status;
    public String source;
    public String purchaseToken;
    public @ServerTimestamp Date submittedAt;
    public String buyerId;
    public String sellerId;
    public PlacedWager placedWager;

    public enum Status {
        SUBMITTED, INSUFFICIENT_FUNDS, APPROVED
    }
}
