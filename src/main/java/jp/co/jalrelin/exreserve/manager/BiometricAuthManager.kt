/*
 * Persists the biometric-login activation flag and an encrypted credential string through an
 * Esperandro-generated BiometricAuthPreference, which is fetched again on every call. The getters
 * and setters are independent of each other, and nothing here encrypts, decrypts or checks the
 * credential.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context

import de.devland.esperandro.Esperandro

import jp.co.jalrelin.exreserve.model.preference.BiometricAuthPreference

object BiometricAuthManager {

    /**
     * Get activate state.
     *
     * @return activated
     */
    fun isActivated(context: Context): Boolean {
        val preferences = Esperandro.getPreferences(BiometricAuthPreference::class.java, context)
        return preferences.activate()
    }

    /**
     * Set activate state.
     */
    fun setActivated(value: Boolean, context: Context) {
        val preferences: BiometricAuthPreference = Esperandro.getPreferences(BiometricAuthPreference::class.java, context)
        preferences.activate(value)
    }

    /**
     * Get encrypted credential.
     */
    fun getEncryptedCredential(context: Context): String? {
        val preferences: BiometricAuthPreference = Esperandro.getPreferences(BiometricAuthPreference::class.java, context)
        // The return type is nullable, so callers must handle the case where no credential is
        // stored.
        return preferences.encryptedCredential()
    }

    /**
     * Set encrypted credential.
     */
    fun setEncryptedCredential(value: String?, context: Context) {
        val preferences: BiometricAuthPreference = Esperandro.getPreferences(BiometricAuthPreference::class.java, context)
        // The value is nullable and is passed straight to the preference setter.
        preferences.encryptedCredential(value)
    }
}
