/*
 * Keeps a persisted analytics opt-in flag in an Esperandro-generated FirebaseTrackingPreference.
 * setTrackingEnabled writes the flag and applies it to Firebase Analytics collection at once,
 * while isTrackingEnabled only reads the stored flag.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

import de.devland.esperandro.Esperandro

import jp.co.jalrelin.exreserve.model.preference.FirebaseTrackingPreference

object FirebaseTrackingManager {

    fun isTrackingEnabled(context: Context): Boolean {
        val preferences = Esperandro.getPreferences(FirebaseTrackingPreference::class.java, context)
        return preferences.isEnable()
    }

    fun setTrackingEnabled(context: Context, isEnabled: Boolean) {
        val preferences = Esperandro.getPreferences(FirebaseTrackingPreference::class.java, context)
        preferences.isEnable(isEnabled)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled)
    }
}
