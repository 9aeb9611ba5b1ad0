/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (see FirebaseMessagingService): a push message
 * and its data, the member the app's FcmService reads.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The data payload: key to value. */
    public Map<String, String> getData() {
        return data;
    }
}
