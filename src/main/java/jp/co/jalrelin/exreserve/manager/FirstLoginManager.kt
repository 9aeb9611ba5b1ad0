package jp.co.jalrelin.exreserve.manager

import android.content.Context

import de.devland.esperandro.Esperandro

import jp.co.jalrelin.exreserve.model.preference.FirstLoginPreference

/**
 * Manager to manage 「initial login」
 */
object FirstLoginManager {

    /**
     * Store flag of the first login done.
     *
     * @param isDisplayed done the first login
     */
    fun setFirstLoginDisplayed(context: Context, isDisplayed: Boolean) {
        val preferences = Esperandro.getPreferences(FirstLoginPreference::class.java, context)
        preferences.isDisplayed(isDisplayed)
    }

    /**
     * Get whether the first login is done.
     *
     * @return true if the flag is set, false otherwise.
     */
    fun isFirstLoginDisplayed(context: Context): Boolean {
        val preferences = Esperandro.getPreferences(FirstLoginPreference::class.java, context)
        return preferences.isDisplayed()
    }

    /**
     * Kept in a separate "firstLogin" file with a raw key; returns false until set.
     */
    fun isNotificationDescriptionDisplayed(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("firstLogin", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("displayNotificationDescription", false)
    }

    fun setNotificationDescriptionDisplayed(context: Context, isDisplayed: Boolean) {
        val sharedPreferences = context.getSharedPreferences("firstLogin", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("displayNotificationDescription", isDisplayed)
        // apply() writes in the background, so an immediate read in another process may still see
        // the old value.
        editor.apply()
    }
}
