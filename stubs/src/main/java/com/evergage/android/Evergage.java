/*
 * Stand-in for the Evergage SDK (com.evergage.android), which no registry serves. The app uses it to show
 * home articles from Evergage campaigns; this plain stand-in holds the members the app calls, talks to no
 * server and shows no campaign: no campaign handler is ever called. Written from the app's callers.
 */
package com.evergage.android;

import android.app.Activity;
import android.app.Application;

public class Evergage {

    private static Evergage instance;

    private Evergage() {
    }

    public static synchronized void initialize(Application application) {
        if (instance == null) {
            instance = new Evergage();
        }
    }

    /** The instance made by initialize. */
    public static synchronized Evergage getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Evergage.initialize(Application) has not been called");
        }
        return instance;
    }

    public void setUserId(String userId) {
    }

    public void start(ClientConfiguration clientConfiguration) {
    }

    /** A screen for the activity; its campaign handlers are never called, as no campaign is served. */
    public Screen getScreenForActivity(Activity activity) {
        return new Screen();
    }
}
