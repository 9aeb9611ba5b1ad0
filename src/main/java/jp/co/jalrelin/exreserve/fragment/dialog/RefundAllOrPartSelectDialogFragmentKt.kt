/*
 * Extension property giving the dialog's FirebaseAnalytics instance; throws if no context is
 * attached.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import com.google.firebase.analytics.FirebaseAnalytics

val RefundAllOrPartSelectDialogFragment.analyticsInstance: FirebaseAnalytics
    get() {
        return FirebaseAnalytics.getInstance(this.context!!)
    }
