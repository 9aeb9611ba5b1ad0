/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common, play-services-base),
 * which the app asks before starting the camera text scan. Google Play services are not part of this build
 * (the text recognizer it would serve is the plain stand-in in com.google.android.gms.vision), so this
 * reports them missing and offers no fix. Written from the app's callers.
 */
package com.google.android.gms.common;

/** Result codes of the availability check. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
