/*
 * Returns the FirebaseAnalytics instance for the dialog's context, which throws if the fragment is
 * not attached.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import com.google.firebase.analytics.FirebaseAnalytics

fun analyticsFor(fragment: ConfirmQrInvalidatingDialogFragment): FirebaseAnalytics =
    requireAnalytics(fragment)

private fun requireAnalytics(fragment: ConfirmQrInvalidatingDialogFragment): FirebaseAnalytics =
    FirebaseAnalytics.getInstance(fragment.context!!)
