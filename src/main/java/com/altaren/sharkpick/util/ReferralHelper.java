package com.altaren.sharkpick.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Tracks referrals pending credit to the referrer. Stores in a shared preference.
 */
public class ReferralHelper {

    private static final String REFERRER_ID = "referrerId";
    private static final String SHOULD_CREDIT_REFERRAL = "creditPending";
    private SharedPreferences mPrefs;

    public ReferralHelper(Context context) {
        // Open the file
        mPrefs = context.getSharedPreferences("referral_prefs", Context.MODE_PRIVATE);
    }

    public void saveReferrerId(String referrerId) {
        mPrefs.edit().putString(REFERRER_ID, referrerId).apply();
    }

    public String getReferrerId() {
        return mPrefs.getString(REFERRER_ID, null);
    }

    /**
     * Change state so we can now fully credit the referrer for the sign up.
     */
    public void markReferralAsPendingIfExists() {
        // Credit is only flagged when a non-empty referrer id was saved first.
        if (hasPendingReferral()) {
            mPrefs.edit().putBoolean(SHOULD_CREDIT_REFERRAL, true).apply();
        }
    }

    public boolean shouldCreditReferral() {
        return mPrefs.getBoolean(SHOULD_CREDIT_REFERRAL, false);
    }

    /**
     * clear() wipes the whole file, removing both the referrer id and the credit flag.
     */
    public void clearPendingReferral() {
        mPrefs.edit().clear().apply();
    }

    /**
     * Returns true as soon as an id is saved, whether or not credit has been flagged.
     */
    public boolean hasPendingReferral() {
        return !TextUtils.isEmpty(getReferrerId());
    }
}
