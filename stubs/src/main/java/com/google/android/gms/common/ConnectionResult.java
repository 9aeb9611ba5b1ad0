/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common, play-services-base),
 * which the app asks before starting the camera text scan. The one service the app takes from them, the
 * text recognizer, is the small replacement in com.google.android.gms.vision, which this build carries, so
 * this reports them available. Written from the app's callers.
 */
package com.google.android.gms.common;

/** Result codes of the availability check. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
