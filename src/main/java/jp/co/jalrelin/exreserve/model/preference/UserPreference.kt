/*
 * Esperandro builds this store from the annotated interface. Most members are getter and setter
 * pairs of the same name, holding nullable version strings, JSON text, a saved-ID switch and an
 * Int credential type.
 */
package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Versions of the downloaded definitions, the saved IDs (JSON) and the last credential type.
 * Implemented by `UserPreference$$Impl`.
 */
@SharedPreferences(name = "user")
interface UserPreference : SharedPreferenceActions {
    fun localizeTicketMessageVersion(): String?
    fun localizeTicketMessageVersion(value: String?)

    fun productVersion(): String?
    fun productVersion(value: String?)

    fun messageVersion(): String?
    fun messageVersion(value: String?)

    fun localizeMessageVersion(): String?
    fun localizeMessageVersion(value: String?)

    /**
     * These three ID JSON getters have no setter in this interface; only saveIdJson can be written
     * through it.
     */
    fun smartEXIDJson(): String?

    fun expressIDJson(): String?

    fun jwestIDJson(): String?

    fun isSavedID(): Boolean
    fun isSavedID(value: Boolean)

    fun saveIdJson(): String?
    fun saveIdJson(value: String?)

    fun lastLoginCredentialType(): Int
    fun lastLoginCredentialType(value: Int)
}
