/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService. The real SDK needs Google Play
 * services and a google-services project to receive pushes; this plain stand-in is the base service the
 * app's FcmService extends, with the two callbacks it overrides. Nothing calls them here, as no push or
 * token arrives without the real SDK.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    /** Called with a received push message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a new registration token of this device. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
