package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Whether the first login is done. Implemented by `FirstLoginPreference$$Impl`.
 */
@SharedPreferences(name = "firstLogin")
interface FirstLoginPreference : SharedPreferenceActions {
    fun isDisplayed(): Boolean
    fun isDisplayed(value: Boolean)
}
