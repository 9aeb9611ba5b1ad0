/*
 * Reads and writes two biometric-alert flags persisted through an Esperandro-generated
 * BiometricAlertPreference, fetching the preferences object on each call. One flag says whether to
 * show, at the next login, that biometrics can be used; the other records whether the first
 * guidance was shown.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context

import de.devland.esperandro.Esperandro

import jp.co.jalrelin.exreserve.model.preference.BiometricAlertPreference

object BiometricAlertManager {

    fun shouldDisplayCanUseWhenNextLogin(context: Context): Boolean {
        val preferences = Esperandro.getPreferences(BiometricAlertPreference::class.java, context)
        return preferences.shouldDisplayCanUseWhenNextLogin()
    }

    fun setShouldDisplayCanUseWhenNextLogin(value: Boolean, context: Context) {
        val preferences = Esperandro.getPreferences(BiometricAlertPreference::class.java, context)
        preferences.shouldDisplayCanUseWhenNextLogin(value)
    }

    fun displayedFirstGuidance(value: Boolean, context: Context) {
        val preferences = Esperandro.getPreferences(BiometricAlertPreference::class.java, context)
        preferences.displayedFirstGuidance(value)
    }

    fun isFirstGuidanceNeeded(context: Context): Boolean {
        val preferences = Esperandro.getPreferences(BiometricAlertPreference::class.java, context)
        // The result is inverted: guidance is needed while the displayed flag is false.
        return !preferences.displayedFirstGuidance()
    }
}
