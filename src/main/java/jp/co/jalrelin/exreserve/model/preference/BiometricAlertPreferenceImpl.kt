/*
 * Stores the displayedFirstGuidance and shouldDisplayCanUseWhenNextLogin flags in the private
 * SharedPreferences file "biometricAlert", and each reads false when absent. The typed
 * getter/setter pairs use the keys directly. getValue and setValue reach the same pairs through a
 * string resource whose text equals the key. Single-key writes use asynchronous apply, and only
 * initDefaults uses blocking commit.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `BiometricAlertPreference$$Impl`(context: Context): BiometricAlertPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("biometricAlert", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    /**
     * Counts stored keys only, not getter defaults, so it is false on a fresh file until a setter
     * or initDefaults writes the key.
     */
    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removes just the two known keys; clearAll below wipes every key in the file.
     */
    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("displayedFirstGuidance")
            remove("shouldDisplayCanUseWhenNextLogin")
            apply()
        }
    }

    /**
     * The platform holds listeners only weakly, so the caller must keep its own reference for
     * callbacks to continue.
     */
    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Writes each current value back, so a fresh file gets both keys stored as false, and contains
     * then finds them.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putBoolean("displayedFirstGuidance", displayedFirstGuidance())
            putBoolean("shouldDisplayCanUseWhenNextLogin", shouldDisplayCanUseWhenNextLogin())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    override fun displayedFirstGuidance(): Boolean = preferences.getBoolean("displayedFirstGuidance", false)
    override fun displayedFirstGuidance(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("displayedFirstGuidance", value)
            apply()
        }
    }

    override fun shouldDisplayCanUseWhenNextLogin(): Boolean = preferences.getBoolean("shouldDisplayCanUseWhenNextLogin", false)
    override fun shouldDisplayCanUseWhenNextLogin(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("shouldDisplayCanUseWhenNextLogin", value)
            apply()
        }
    }


    /**
     * Maps the resource text to a getter, e.g. "displayedFirstGuidance" returns that flag; the
     * cast to V is unchecked, so a wrong V fails only where the caller uses the result, and
     * unknown text throws UnknownKeyException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        return when (val keyValue = context.getString(preferenceId)) {
            "displayedFirstGuidance" -> displayedFirstGuidance() as V
            "shouldDisplayCanUseWhenNextLogin" -> shouldDisplayCanUseWhenNextLogin() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    /**
     * A null or non-Boolean value makes the cast throw before anything is written.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        when (val keyValue = context.getString(preferenceId)) {
            "displayedFirstGuidance" -> displayedFirstGuidance(value as Boolean)
            "shouldDisplayCanUseWhenNextLogin" -> shouldDisplayCanUseWhenNextLogin(value as Boolean)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
