/*
 * Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK). The real SDK's start() reports installs and
 * events to AppsFlyer's servers under a developer key this build has not; this plain stand-in holds the
 * members the app calls and records and sends nothing.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
