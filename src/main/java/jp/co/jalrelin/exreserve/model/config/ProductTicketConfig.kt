/*
 * Product ticket keyed by code, whose validity also depends on each language entry being complete.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class ProductTicketConfig(
    @SerializedName("@code") val code: String?,
    @SerializedName("language") val languageConfigs: List<ProductLanguageConfig>?
) {
    private fun isValidBinaryConfigs(): Boolean {
        // A missing language list fails validation, but an empty list passes, since forEach finds
        // nothing to reject.
        languageConfigs ?: return false
        languageConfigs.forEach {
            if (!it.isValid()) {
                return false
            }
        }
        return true
    }

    internal fun isValid(): Boolean {
        return code != null && isValidBinaryConfigs()
    }
}
