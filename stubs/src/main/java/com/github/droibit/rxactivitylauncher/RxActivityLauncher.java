/*
 * Stand-in for RxActivityLauncher (com.github.droibit.rxactivitylauncher), which no registry serves.
 * The app (NewPreOrderActivity) only makes one and forwards onActivityResult to it; it starts no activity
 * through it, so no result is ever pending and a forwarded result has nobody to go to.
 */
package com.github.droibit.rxactivitylauncher;

import android.content.Intent;

public class RxActivityLauncher {

    public RxActivityLauncher() {
    }

    /** Hands a result to the launch that waits for it; with no launch pending there is none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
