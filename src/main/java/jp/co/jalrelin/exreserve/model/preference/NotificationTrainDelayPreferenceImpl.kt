/*
 * Keeps one Boolean under the key "reservationListDisplayAtPush" in the private SharedPreferences
 * file "notificationTrainDelay", read as true when absent. Its accessor pair is
 * isReservationListDisplayAtPushEnabled, while getValue and setValue match resource text against
 * the key string itself. The other methods remove or clear keys, rewrite the default and manage
 * change listeners.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `NotificationTrainDelayPreference$$Impl`(context: Context): NotificationTrainDelayPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("notificationTrainDelay", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removing the key restores the true default on the next read.
     */
    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("reservationListDisplayAtPush")
            apply()
        }
    }

    /**
     * Listeners fire for writes made through any instance of this class, since all of them open
     * the same named file.
     */
    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * On a fresh file this stores true, blocking on commit until the write finishes.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putBoolean("reservationListDisplayAtPush", isReservationListDisplayAtPushEnabled())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    override fun isReservationListDisplayAtPushEnabled(): Boolean = preferences.getBoolean("reservationListDisplayAtPush", true)
    override fun isReservationListDisplayAtPushEnabled(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("reservationListDisplayAtPush", value)
            apply()
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        // The resource text must equal "reservationListDisplayAtPush", not the accessor name;
        // anything else throws UnknownKeyException.
        return when (val keyValue = context.getString(preferenceId)) {
            "reservationListDisplayAtPush" -> isReservationListDisplayAtPushEnabled() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        // A null or non-Boolean value makes the cast throw before anything is written.
        when (val keyValue = context.getString(preferenceId)) {
            "reservationListDisplayAtPush" -> isReservationListDisplayAtPushEnabled(value as Boolean)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
