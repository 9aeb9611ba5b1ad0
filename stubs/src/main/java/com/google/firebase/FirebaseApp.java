/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common). The real SDK needs Google Play services
 * and a google-services project configuration to start, which this build has not; this plain stand-in
 * holds the member the app calls and contacts no server.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
