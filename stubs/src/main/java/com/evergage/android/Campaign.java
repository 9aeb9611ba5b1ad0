/*
 * Stand-in for the Evergage SDK (com.evergage.android), which no registry serves. The app uses it to show
 * home articles from Evergage campaigns; this plain stand-in holds the members the app calls, talks to no
 * server and shows no campaign: no campaign handler is ever called. Written from the app's callers.
 */
package com.evergage.android;

import org.json.JSONObject;

/** A campaign and its data; the stand-in never makes one, as it serves no campaign. */
public class Campaign {

    private final JSONObject data;

    private final boolean control;

    Campaign(JSONObject data, boolean control) {
        this.data = data;
        this.control = control;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isControl() {
        return control;
    }
}
