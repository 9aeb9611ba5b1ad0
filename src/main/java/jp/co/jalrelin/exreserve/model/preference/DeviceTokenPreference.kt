/*
 * Esperandro builds the storage from this annotated interface; the nullable getter and setter pair
 * reads and writes the same token.
 */
package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * The push device token. Implemented by `DeviceTokenPreference$$Impl`.
 */
@SharedPreferences(name = "device_token")
interface DeviceTokenPreference : SharedPreferenceActions {
    fun deviceToken(): String?
    fun deviceToken(value: String?)
}
