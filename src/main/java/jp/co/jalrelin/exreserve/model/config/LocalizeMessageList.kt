/*
 * Holds versioned localized messages parsed by Gson. Each message code has a list of per-language
 * texts, and the two getters pick the English or Japanese entry from that list.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

data class LocalizeMessageList(
    @SerializedName("@version") val version: String,
    @SerializedName("message") val messageList: List<LocalizeMessage>
) {
    data class LocalizeMessage(
        @SerializedName("@code") val messageId: String,
        @SerializedName("language") val messageList: List<Message>
    ) {
        /**
         * first throws NoSuchElementException when no entry has this exact, case-sensitive
         * language string.
         */
        val englishMessage: Message
            get() = messageList.first { it.language == "English" }
        val japaneseMessage: Message
            get() = messageList.first { it.language == "Japanese" }
    }
    data class Message(
        @SerializedName("@type") val language: String,
        @SerializedName("value") val value: String
    )
}
