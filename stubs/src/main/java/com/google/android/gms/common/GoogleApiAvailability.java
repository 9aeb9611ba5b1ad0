/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common, play-services-base),
 * which the app asks before starting the camera text scan. Google Play services are not part of this build
 * (the text recognizer it would serve is the plain stand-in in com.google.android.gms.vision), so this
 * reports them missing and offers no fix. Written from the app's callers.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** ConnectionResult.SERVICE_MISSING: this build carries no Google Play services. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** Whether the user can fix the error (by installing or updating Play services); never, here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** A dialog that leads the user to fix the error; none, as no error here can be fixed. */
    public Dialog getErrorDialog(Fragment fragment, int errorCode, int requestCode) {
        return null;
    }
}
