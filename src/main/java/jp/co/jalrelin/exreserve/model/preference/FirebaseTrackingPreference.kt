package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Whether analytics tracking is on. Implemented by `FirebaseTrackingPreference$$Impl`.
 */
@SharedPreferences(name = "firebaseTracking")
interface FirebaseTrackingPreference : SharedPreferenceActions {
    fun isEnable(): Boolean
    fun isEnable(value: Boolean)
}
