/*
 * Gives the dialog fragment an analyticsOf property that fetches FirebaseAnalytics from
 * requireContext, so each read requires an attached fragment.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import com.google.firebase.analytics.FirebaseAnalytics

private fun getAnalytics(fragment: UpdateContentsDialogFragment): FirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext())
val UpdateContentsDialogFragment.analyticsOf: FirebaseAnalytics get() { return getAnalytics(this) }
