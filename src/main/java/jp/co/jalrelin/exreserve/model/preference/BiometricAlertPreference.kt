package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Whether the biometric guidance was shown and whether to offer it at the next login. Implemented by
 * `BiometricAlertPreference$$Impl`.
 */
@SharedPreferences(name = "biometricAlert")
interface BiometricAlertPreference : SharedPreferenceActions {
    fun displayedFirstGuidance(): Boolean
    fun displayedFirstGuidance(value: Boolean)

    fun shouldDisplayCanUseWhenNextLogin(): Boolean
    fun shouldDisplayCanUseWhenNextLogin(value: Boolean)
}
