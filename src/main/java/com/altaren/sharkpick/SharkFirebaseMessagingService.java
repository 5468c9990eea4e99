/*
 * Handles incoming push messages only by logging each data key and value at warning level under
 * the Push tag; nothing else in the message is read.
 */
package com.altaren.sharkpick;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class SharkFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        for (String key : message.getData().keySet()) {
            String value = message.getData().get(key);

            Log.w("Push", key + " " + value);
        }
    }

}
