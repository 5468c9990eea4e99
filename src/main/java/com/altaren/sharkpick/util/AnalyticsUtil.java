/*
 * Sends one named event with optional parameters to both Firebase Analytics and the Facebook app
 * events logger. The parameter map becomes a Bundle that keeps only String and Double values and
 * drops every other type.
 */
package com.altaren.sharkpick.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsUtil {


    /**
     * Send an arbitrary analytics event.
     */
    public static void sendAnalytic(Context context,
                                    String event,
                                    Map<String, Object> analytics) {

        // If several Double entries exist, the last one in key-set order becomes the value sent to
        // Facebook, though all of them still go into the bundle.
        Double eventValue = null;
        Bundle bundle = new Bundle();

        // A null map gives an empty bundle, so the event is logged with no parameters.
        if (analytics != null) {
            for (String key : analytics.keySet()) {
                Object value = analytics.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Double) {
                    eventValue = (Double) value;
                    bundle.putDouble(key, eventValue);
                }
            }
        }

        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);

        // Facebook takes a numeric value as its own argument, so it is passed only when a Double
        // was found; Firebase gets just the bundle.
        if (eventValue != null) {
            AppEventsLogger.newLogger(context).logEvent(event, eventValue, bundle);
        } else {
            AppEventsLogger.newLogger(context).logEvent(event, bundle);
        }
    }

    public static void sendAnalytic(Context context, String event) {
        sendAnalytic(context, event, null);
    }
}
