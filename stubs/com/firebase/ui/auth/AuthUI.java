// Stand-in for FirebaseUI Auth's AuthUI (the sign-in screens for Google, Facebook and other
// providers), which this build cannot reach. The intent it builds carries ACTION_SIGN_IN, which
// SignInStandInActivity answers: it reaches no provider and ends as a cancelled sign-in.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    /** The action of the sign-in intent; the app's manifest gives it to SignInStandInActivity. */
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";

    private static AuthUI sInstance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (sInstance == null) {
            sInstance = new AuthUI();
        }
        return sInstance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** One sign-in provider offered on the sign-in screen. */
    public static class IdpConfig {

        private final String mProviderId;

        private IdpConfig(String providerId) {
            mProviderId = providerId;
        }

        String getProviderId() {
            return mProviderId;
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    /** Collects the sign-in screen's settings and puts them in the intent that starts it. */
    public static class SignInIntentBuilder {

        private final List<IdpConfig> mProviders = new ArrayList<>();
        private boolean mAnonymousUpgrade;
        private boolean mSmartLockEnabled;
        private int mLogo;
        private String mTosUrl;
        private String mPrivacyPolicyUrl;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            mAnonymousUpgrade = true;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            mSmartLockEnabled = enabled;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            mProviders.clear();
            mProviders.addAll(providers);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            mLogo = logo;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            mTosUrl = tosUrl;
            mPrivacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Intent build() {
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig provider : mProviders) {
                providerIds.add(provider.getProviderId());
            }
            return new Intent(ACTION_SIGN_IN)
                    .putStringArrayListExtra("providers", providerIds)
                    .putExtra("anonymousUpgrade", mAnonymousUpgrade)
                    .putExtra("smartLock", mSmartLockEnabled)
                    .putExtra("logo", mLogo)
                    .putExtra("tosUrl", mTosUrl)
                    .putExtra("privacyPolicyUrl", mPrivacyPolicyUrl);
        }
    }
}
