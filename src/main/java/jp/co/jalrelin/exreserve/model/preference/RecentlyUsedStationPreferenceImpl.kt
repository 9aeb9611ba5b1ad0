/*
 * Implements esperandro's SharedPreferenceActions by hand over one private preferences file that
 * holds a single string key. The property getter reads the key with "" as fallback, and the setter
 * writes it asynchronously with apply. initDefaults instead writes the current value with a
 * blocking commit. getValue and setValue resolve a string resource to that key name and reject any
 * other name.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

/**
 * Keeps the recently used station codes, a JSON array, in the private "recentlyUsedStation" file.
 */
open class `RecentlyUsedStationPreference$$Impl`(context: Context): RecentlyUsedStationPreference, SharedPreferenceActions {
    /**
     * Opened once at construction; every method below works on this same instance.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("recentlyUsedStation", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removes only the station key, while clearAll below wipes every key in the file, including
     * keys this class does not know.
     */
    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("recentlyUsedStationPreference")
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
     * Stores the current list with a blocking commit, or "" if none is set, so the key exists
     * afterwards.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putString("recentlyUsedStationPreference", recentlyUsedStationPreference)
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    /**
     * Reads as "" when nothing is stored.
     */
    override var recentlyUsedStationPreference: String
        get() = preferences.getString("recentlyUsedStationPreference", "") ?: ""
        set(value) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            with(preferences.edit()) {
                putString("recentlyUsedStationPreference", value)
                apply()
            }
        }


    /**
     * The resource string must be exactly "recentlyUsedStationPreference". Anything else throws
     * UnknownKeyException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        // A resource whose text is "recentlyUsedStationPreference" returns the stored string. The
        // cast to V is unchecked, so a wrong V only fails where the caller uses the result.
        return when (val keyValue = context.getString(preferenceId)) {
            "recentlyUsedStationPreference" -> recentlyUsedStationPreference as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        // A null or non-String value fails the cast and throws here, before anything is written.
        when (val keyValue = context.getString(preferenceId)) {
            "recentlyUsedStationPreference" -> recentlyUsedStationPreference = value as String
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
