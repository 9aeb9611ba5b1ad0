/*
 * Describes a versioned message configuration parsed by Gson as a tree. Each message id holds
 * per-language entries, each language holds per-service-type entries, and each of those carries a
 * value plus three text blocks.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

data class MessageConfig(
    @SerializedName("@version") val version: String,
    @SerializedName("message_id") val messageIds: List<MessageIdConfig>
) {
    data class MessageIdConfig(
        @SerializedName("@id") val id: String,
        @SerializedName("language") val languageConfigs: List<MessageLanguageConfig>
    ) {
        data class MessageLanguageConfig(
            @SerializedName("@type") val type: String,
            @SerializedName("service_type") val serviceConfigs: List<MessageServiceConfig>
        ) {
            /**
             * Gson does not enforce Kotlin nullability, so a missing key in the input can leave
             * these non-null String properties holding null.
             */
            data class MessageServiceConfig(
                @SerializedName(("@value")) val value: String,
                @SerializedName("block1") val block1: String,
                @SerializedName("block2") val block2: String,
                @SerializedName("block3") val block3: String
            )
        }
    }
}
