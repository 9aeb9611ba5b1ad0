/*
 * Gives the time picker dialog a FirebaseAnalytics instance, looked up from its context on each
 * read.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import com.google.firebase.analytics.FirebaseAnalytics

val TrainSearchTimePickerDialogFragment.analytics: FirebaseAnalytics
    get() {
        return (FirebaseAnalytics.getInstance(context!!))
    }
