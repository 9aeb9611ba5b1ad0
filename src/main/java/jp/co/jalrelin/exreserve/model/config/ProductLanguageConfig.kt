/*
 * One language's product name and explanation, valid only when all three fields arrived.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class ProductLanguageConfig(
    @SerializedName("@type") val language: String?,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("explanation") val explanation: String?
) {
    internal fun isValid(): Boolean {
        return language != null && productName != null && explanation != null
    }
}
