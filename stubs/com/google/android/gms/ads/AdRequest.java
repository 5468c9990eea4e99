// Stand-in for Google Mobile Ads' AdRequest (the ad service is not part of this build): it only
// keeps the keywords and test device ids it is given.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    private final Set<String> mKeywords;
    private final Set<String> mTestDevices;

    private AdRequest(Builder builder) {
        mKeywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.mKeywords));
        mTestDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.mTestDevices));
    }

    public static class Builder {

        private final Set<String> mKeywords = new LinkedHashSet<>();
        private final Set<String> mTestDevices = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
