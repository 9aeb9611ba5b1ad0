/*
 * Keeps one isDisplayed flag in the private SharedPreferences file "firstLogin", read as false
 * when absent. The typed setter writes with apply and initDefaults with commit. getValue and
 * setValue resolve a string resource to the same key and throw UnknownKeyException for any other
 * text.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `FirstLoginPreference$$Impl`(context: Context): FirstLoginPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("firstLogin", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * After this, isDisplayed reads false again until it is set.
     */
    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("isDisplayed")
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
     * Stores false on a fresh file, so contains("isDisplayed") becomes true without changing what
     * the getter returns.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putBoolean("isDisplayed", isDisplayed())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    override fun isDisplayed(): Boolean = preferences.getBoolean("isDisplayed", false)
    /**
     * apply updates memory at once and writes to disk in the background, so an immediate read
     * already sees the new value.
     */
    override fun isDisplayed(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("isDisplayed", value)
            apply()
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        // The Boolean result is cast unchecked to V, so requesting another type fails only at the
        // caller.
        return when (val keyValue = context.getString(preferenceId)) {
            "isDisplayed" -> isDisplayed() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        when (val keyValue = context.getString(preferenceId)) {
            "isDisplayed" -> isDisplayed(value as Boolean)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
