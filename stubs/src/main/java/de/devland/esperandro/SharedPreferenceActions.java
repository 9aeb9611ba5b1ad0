/*
 * Stand-in for de.devland.esperandro.SharedPreferenceActions. The served esperandro-api 2.2.0 declares
 * clear()/clearDefined() and lacks clearAll, clearPreferences, getValue, setValue and UnknownKeyException,
 * which the app's X$$Impl preference classes implement; this declares the members they implement.
 */
package de.devland.esperandro;

import android.content.Context;
import android.content.SharedPreferences;

public interface SharedPreferenceActions {

    /** The SharedPreferences file behind the preference interface. */
    SharedPreferences get();

    boolean contains(String key);

    void remove(String key);

    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /** Removes every key of the file. */
    void clearAll();

    /** Removes only the keys the preference interface declares. */
    void clearPreferences();

    /** Writes every declared key with its current or default value. */
    void initDefaults();

    /** Reads the value whose key is the text of the string resource {@code preferenceId}. */
    <V> V getValue(Context context, int preferenceId);

    /** Writes the value whose key is the text of the string resource {@code preferenceId}. */
    <V> void setValue(Context context, int preferenceId, V value);

    /** Thrown by getValue/setValue for a key the preference interface does not declare. */
    class UnknownKeyException extends RuntimeException {
        public UnknownKeyException(String key) {
            super("Unknown preference key: " + key);
        }
    }
}
