/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common, play-services-base),
 * which the app asks before starting the camera text scan. The one service the app takes from them, the
 * text recognizer, is the small replacement in com.google.android.gms.vision, which this build carries, so
 * this reports them available. Written from the app's callers.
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

    /** ConnectionResult.SUCCESS: the text recognizer comes with this build. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Whether the user can fix the error (by installing or updating Play services); no error arises here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** A dialog that leads the user to fix the error; none, as no error arises here. */
    public Dialog getErrorDialog(Fragment fragment, int errorCode, int requestCode) {
        return null;
    }
}
