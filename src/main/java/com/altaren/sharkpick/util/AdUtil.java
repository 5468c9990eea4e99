/*
 * Builds an ad request tagged with five fixed keywords and five fixed test device identifiers, so
 * every caller gets the same targeting.
 */
package com.altaren.sharkpick.util;

import com.google.android.gms.ads.AdRequest;

public class AdUtil {

    public static AdRequest adRequest() {
        // A new request is built on each call; nothing is cached between callers.
        return new AdRequest.Builder()
                .addKeyword("sports")
                .addKeyword("football")
                .addKeyword("basketball")
                .addKeyword("baseball")
                .addKeyword("casino")
                .addTestDevice("7DDE50C32FDF5C5299759405E0EE2DC0")
                .addTestDevice("B1A11D0C0C3D953D2B51774046BF3F7A")
                .addTestDevice("EDDDD31256AA34EBBAB0514D6824E407")
                .addTestDevice("ADCB1C1B547D76DAEE43D4D4AF0F39C3")
                .addTestDevice("2B3994317B15E0F0037EF2A022C9D98B")
                .build();
    }

}
