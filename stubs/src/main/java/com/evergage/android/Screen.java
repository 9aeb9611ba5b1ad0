/*
 * Stand-in for the Evergage SDK (com.evergage.android), which no registry serves. The app uses it to show
 * home articles from Evergage campaigns; this plain stand-in holds the members the app calls, talks to no
 * server and shows no campaign: no campaign handler is ever called. Written from the app's callers.
 */
package com.evergage.android;

public class Screen {

    Screen() {
    }

    /** Keeps nothing: no campaign is ever served for the target. */
    public void setCampaignHandler(CampaignHandler handler, String target) {
    }

    public void trackImpression(Campaign campaign) {
    }

    public void trackAction(String action) {
    }
}
