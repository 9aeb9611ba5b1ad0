/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics. The real SDK needs Google Play services
 * and a google-services project to start; this plain stand-in holds the members the app calls and records
 * nothing: no event is kept or sent, as nothing in the app reads them back.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    /** Event names the app logs. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    /** Parameter names the app logs. */
    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }
}
