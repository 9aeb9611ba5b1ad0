/*
 * Stores one message row keyed by message id, language and service type, with up to three text
 * blocks. errorLevel derives a level from which blocks are filled. The companion holds the field
 * names and service type values that DatabaseManager.findMessage queries with.
 */
package jp.co.jalrelin.exreserve.realm.model

import io.realm.RealmObject

open class MessageDefine(
    messageId: String = "",
    language: String = "",
    serviceType: String = "",
    block1: String = "",
    block2: String = "",
    block3: String = "",
) : RealmObject() {
    var messageId: String = messageId
        private set

    var language: String = language
        private set

    var serviceType: String = serviceType
        private set

    var block1: String = block1
        private set

    var block2: String = block2
        private set

    var block3: String = block3
        private set

    fun updateBlock1(value: String) {
        block1 = value
    }

    fun updateBlock2(value: String) {
        block2 = value
    }

    fun updateBlock3(value: String) {
        block3 = value
    }

    fun updateMessageId(value: String) {
        messageId = value
    }

    fun updateLanguage(value: String) {
        language = value
    }

    fun updateServiceType(value: String) {
        serviceType = value
    }

    /**
     * The highest non-empty block decides. If block3 is set, the result is LEVEL_ERROR_2 whatever
     * the others hold. If block3 is empty and block2 is set, it is LEVEL_ERROR_1. If only block1
     * is set, it is LEVEL_ALERT. If all three are empty, it is LEVEL_UNDEFINED.
     */
    val errorLevel: ErrorLevel? get() {
        return when {
            block3.isEmpty() -> {
                when {
                    block2.isEmpty() -> {
                        when {
                            block1.isEmpty() -> ErrorLevel.LEVEL_UNDEFINED
                            else -> ErrorLevel.LEVEL_ALERT
                        }
                    }

                    else -> ErrorLevel.LEVEL_ERROR_1
                }
            }

            else -> ErrorLevel.LEVEL_ERROR_2
        }

    }

    /**
     * The key strings are passed to queries as field names, so they must match the property names
     * exactly.
     */
    companion object {
        val languageKey: String = "language"
        val messageIdKey: String = "messageId"
        val serviceTypeKey: String = "serviceType"
        val block1Key: String = "block1"
        val block2Key: String = "block2"
        val block3Key: String = "block3"
        val value9: String = "9"
        val value0: String = "0"
        val value1: String = "1"
    }

}
