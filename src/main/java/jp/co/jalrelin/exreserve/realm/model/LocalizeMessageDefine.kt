/*
 * Stores one message text in Japanese and English under a message id, changed only through its
 * update methods.
 */
package jp.co.jalrelin.exreserve.realm.model

import io.realm.RealmObject

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor Realm needs.
 */
open class LocalizeMessageDefine(
    messageId: String = "",
    japaneseText: String = "",
    englishText: String = "",
) : RealmObject() {

    var messageId: String = messageId
        private set

    var japaneseText: String = japaneseText
        private set

    var englishText: String = englishText
        private set

    fun updateEnglishText(value: String) {
        englishText = value
    }

    fun updateJapaneseText(value: String) {
        japaneseText = value
    }

    fun updateMessageId(value: String) {
        messageId = value
    }

    companion object

}
