/*
 * Registers local defaults for the remote config keys, then fetches and activates server values,
 * and offers typed reads of those keys. A banner check returns true only when its key's value is
 * exactly on, so any other value, including the default off, hides the banner. The interstitial
 * checks do not read remote config and always return true.
 */
package com.altaren.sharkpick.util;

import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigUtil {

    public static void init() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>(ImmutableMap.of(
                "single_event_ad", "off",
                "single_wager_ad", "off",
                "respin_text", "Spin Gold",
                "chat_ad", "off"
        ));
        // Defaults are set before the fetch, so reads made before activation or after a failed
        // fetch still return off or Spin Gold; a failure in either step is only logged.
        firebaseRemoteConfig.setDefaultsAsync(defaults)
                .continueWithTask(task -> firebaseRemoteConfig.fetchAndActivate())
                .addOnFailureListener(error -> Log.e(RemoteConfigUtil.class.getName(), "Error activating remote config", error));
    }

    public static String getWheelRespinText() {
        return FirebaseRemoteConfig.getInstance().getString("respin_text");
    }


    public static boolean showSingleEventBanner() {
        String bannerStatus = FirebaseRemoteConfig.getInstance().getString("single_event_ad");
        return "on".equals(bannerStatus);
    }

    public static boolean showSingleWagerBanner() {
        String bannerStatus = FirebaseRemoteConfig.getInstance().getString("single_wager_ad");
        return "on".equals(bannerStatus);
    }

    public static boolean showChatBanner() {
        String bannerStatus = FirebaseRemoteConfig.getInstance().getString("chat_ad");
        return "on".equals(bannerStatus);
    }

    public static boolean showBetInterstitial() {
        return true;
    }

    public static boolean showEventInterstitial() {
        return true;
    }

    public static boolean showWheelInterstitial() {
        return true;
    }
}
