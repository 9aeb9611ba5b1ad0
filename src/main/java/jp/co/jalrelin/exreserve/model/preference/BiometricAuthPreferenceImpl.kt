/*
 * Stores an encryptedCredential string and an activate flag in the private SharedPreferences file
 * "biometricAuth", reading "" and false when the keys are absent. The typed accessors work on the
 * keys directly. getValue and setValue route a string resource's text to the same accessors. The
 * bulk methods remove, clear or rewrite the keys.
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

open class `BiometricAuthPreference$$Impl`(context: Context): BiometricAuthPreference, SharedPreferenceActions {
    private val preferences: SharedPreferences = context.getSharedPreferences("biometricAuth", Context.MODE_PRIVATE)

    override fun get(): SharedPreferences = preferences

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun clearPreferences() {
        with(preferences.edit()) {
            remove("encryptedCredential")
            remove("activate")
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
     * On a fresh file this stores "" for the credential and false for activate, and blocks on
     * commit until written.
     */
    override fun initDefaults() {
        with(preferences.edit()) {
            putString("encryptedCredential", encryptedCredential())
            putBoolean("activate", activate())
            commit()
        }
    }

    override fun clearAll() {
        preferences.edit().clear().apply()
    }



    /**
     * An absent key reads as "", so this getter cannot tell a missing credential from an empty
     * one; use contains for that.
     */
    override fun encryptedCredential(): String? = preferences.getString("encryptedCredential", "")
    /**
     * Android treats putString with null as removing the key, so passing null makes the getter
     * return "" again.
     */
    override fun encryptedCredential(value: String?) {
        with(preferences.edit()) {
            putString("encryptedCredential", value)
            apply()
        }
    }

    override fun activate(): Boolean = preferences.getBoolean("activate", false)
    override fun activate(value: Boolean) {
        with(preferences.edit()) {
            putBoolean("activate", value)
            apply()
        }
    }


    /**
     * Returns the String? for "encryptedCredential" and the Boolean for "activate"; the caller's V
     * must match, because the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, preferenceId: Int): V {
        return when (val keyValue = context.getString(preferenceId)) {
            "encryptedCredential" -> encryptedCredential() as V
            "activate" -> activate() as V
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }

    /**
     * encryptedCredential accepts null through the String? cast, while activate needs a non-null
     * Boolean; any other resource text throws UnknownKeyException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : Any?> setValue(context: Context, preferenceId: Int, value: V) {
        when (val keyValue = context.getString(preferenceId)) {
            "encryptedCredential" -> encryptedCredential(value as String?)
            "activate" -> activate(value as Boolean)
            else -> {
                throw SharedPreferenceActions.UnknownKeyException(keyValue)
            }
        }
    }
}
