/*
 * Top of a product configuration tree, validated downward through tickets and their language
 * entries.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class ProductConfig(
    @SerializedName("@version") val version: String?,
    @SerializedName("ticket") val tickets: List<ProductTicketConfig>?
) {
    private fun isValidBinaryConfigs(): Boolean {
        tickets ?: return false
        tickets.forEach {
            if (!it.isValid()) {
                return false
            }
        }
        return true
    }

    fun isValid(): Boolean {
        // Valid only with a version and a ticket list whose every ticket passes its own check.
        return version != null && isValidBinaryConfigs()
    }

}
