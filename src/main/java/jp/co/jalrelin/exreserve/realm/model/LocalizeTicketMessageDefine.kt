/*
 * Stores one ticket message text in Japanese and English under a ticket message id, changed only
 * through its update methods.
 */
package jp.co.jalrelin.exreserve.realm.model

import io.realm.RealmObject

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor Realm needs.
 */
open class LocalizeTicketMessageDefine(
    ticketMessageId: String = "",
    japaneseText: String = "",
    englishText: String = "",
) : RealmObject() {
    var ticketMessageId: String = ticketMessageId
        private set
    var japaneseText: String = japaneseText
        private set
    var englishText: String = englishText
        private set

    fun updateTicketMessageId(value: String) {
        ticketMessageId = value
    }

    fun updateEnglishText(value: String) {
        englishText = value
    }

    fun updateJapaneseText(value: String) {
        japaneseText = value
    }

    companion object

}
