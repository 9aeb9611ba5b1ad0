package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * The encrypted credential for biometric login and whether that login is on. Implemented by
 * `BiometricAuthPreference$$Impl`.
 */
@SharedPreferences(name = "biometricAuth")
interface BiometricAuthPreference : SharedPreferenceActions {
    fun encryptedCredential(): String?
    fun encryptedCredential(value: String?)

    fun activate(): Boolean
    fun activate(value: Boolean)
}
