/*
 * Keeps one enabled flag under the key "isEnabled" in its private SharedPreferences file, read as
 * true when absent. The accessor pair is named isEnable, while the stored key and the text
 * expected by getValue and setValue are "isEnabled". Writes through the pair use apply, and
 * initDefaults uses commit.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `FirebaseTrackingPreference$$Impl`(context: Context): FirebaseTrackingPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("firebaseTracking", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removing the key makes isEnable report true again, since true is its default.
     */
    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("isEnabled")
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
     * On a fresh file this stores an explicit true, so contains then finds the key.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putBoolean("isEnabled", isEnable())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    /**
     * The default is true, so the flag reads true until false is written.
     */
    override fun isEnable(): Boolean = preferences.getBoolean("isEnabled", true)
    override fun isEnable(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("isEnabled", value)
            apply()
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        // Matches the resource text against "isEnabled", not against the accessor name isEnable;
        // any other text throws UnknownKeyException.
        return when (val keyValue = context.getString(preferenceId)) {
            "isEnabled" -> isEnable() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        // A null or non-Boolean value fails the cast, and nothing is written.
        when (val keyValue = context.getString(preferenceId)) {
            "isEnabled" -> isEnable(value as Boolean)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
