/*
 * Mirrors a user profile, with balances in both text and numeric form, level and sales counters,
 * and the times that gate free chips and spins. IgnoreExtraProperties makes document fields
 * without a matching member be skipped on read.
 */
package com.altaren.sharkpick.model;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
public class User {
    public String key;
    public String displayName;
    public String imageUrl;
    public String balance;
    public String amountInPlay;
    public Double xpEarned;
    public Double currentLevel;
    public Double lifetimePickSales;
    public Double pickSalesBalance;
    public Double balanceNumeric;
    public Date joined;
    public Date nextFreeChipCollection;
    public Date lastFreeChipCollection;
    /**
     * This is a primitive int, so it reads 0 rather than null when unset.
     */
    public int pushesSinceLastCollection;
    public Date nextFreeChipPushTime;
    public Date nextFreeSpin;
    public String referralLink;
}
