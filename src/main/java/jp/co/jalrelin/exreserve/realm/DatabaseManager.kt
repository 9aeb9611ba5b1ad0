/*
 * Declares the storage operations for localized messages, ticket messages and product lookup, so
 * callers depend on this contract rather than on Realm itself.
 */
package jp.co.jalrelin.exreserve.realm

import jp.co.jalrelin.exreserve.realm.model.LocalizeMessageDefine
import jp.co.jalrelin.exreserve.realm.model.LocalizeTicketMessageDefine
import jp.co.jalrelin.exreserve.realm.model.ProductDefine

interface DatabaseManager {
    fun saveMessages(messages: List<LocalizeMessageDefine>)
    fun findMessage(messageId: String): LocalizeMessageDefine?
    fun clearMessages()
    fun saveTicketMessages(messages: List<LocalizeTicketMessageDefine>)
    fun findTicketMessage(messageId: String): LocalizeTicketMessageDefine?
    fun clearTicketMessages()
    /**
     * In the implementation only the first two characters of ticketCode are used, so it needs at
     * least two.
     */
    fun findProduct(language: String, ticketCode: String): ProductDefine?
}
