/*
 * Keeps a single deviceToken string in the private SharedPreferences file "device_token", read as
 * "" when absent. The typed pair and the resource-keyed getValue and setValue act only on that
 * key. remove, contains and clearAll take or affect any key in the file.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `DeviceTokenPreference$$Impl`(context: Context): DeviceTokenPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("device_token", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("deviceToken")
            apply()
        }
    }

    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Persists the current token, or "" on a fresh file, with a blocking commit, so the key exists
     * once this returns.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putString("deviceToken", deviceToken())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    /**
     * A stored empty string and a missing key both read as "".
     */
    override fun deviceToken(): String? = preferences.getString("deviceToken", "")
    /**
     * A null value removes the key, as Android's putString does with null.
     */
    override fun deviceToken(value: String?) {
        with(preferences.edit()) {
            putString("deviceToken", value)
            apply()
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        // Only the resource text "deviceToken" is accepted; the String? result is cast unchecked
        // to V.
        return when (val keyValue = context.getString(preferenceId)) {
            "deviceToken" -> deviceToken() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        // value goes through a String? cast, so null is allowed, but a non-String value throws.
        when (val keyValue = context.getString(preferenceId)) {
            "deviceToken" -> deviceToken(value as String?)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
