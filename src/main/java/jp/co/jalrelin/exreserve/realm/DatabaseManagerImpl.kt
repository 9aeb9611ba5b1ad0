/*
 * Provides DatabaseManager on Realm. Every write opens the default instance and runs in one
 * transaction. On any exception it cancels the transaction and prints the stack trace, and it
 * closes the instance in every case. Lookups open an instance and return the first match, or null
 * when none exists.
 */
package jp.co.jalrelin.exreserve.realm

import io.realm.Realm
import jp.co.jalrelin.exreserve.realm.model.LocalizeMessageDefine
import jp.co.jalrelin.exreserve.realm.model.LocalizeTicketMessageDefine
import jp.co.jalrelin.exreserve.realm.model.ProductDefine

class DatabaseManagerImpl : DatabaseManager {
    override fun saveMessages(messages: List<LocalizeMessageDefine>) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            // insertOrUpdate replaces a stored row with the same primary key, if the model
            // declares one, instead of adding a second row.
            messages.forEach { realm.insertOrUpdate(it) }
            realm.commitTransaction()
        } catch (ex: Exception) {
            // Cancelling rolls back the objects already inserted in this call, so either the whole
            // list is stored or none of it is.
            realm.cancelTransaction()
            ex.printStackTrace()
        } finally {
            realm.close()
        }
    }

    override fun findMessage(messageId: String): LocalizeMessageDefine? {
        val realm = Realm.getDefaultInstance()
        // The result is a live object tied to this Realm instance and to the thread that opened
        // it.
        return realm.where(LocalizeMessageDefine::class.java)
            .equalTo("messageId", messageId).findFirst()
    }

    override fun clearMessages() {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            // Removes every row of this type at once, so a later save starts from an empty table.
            realm.delete(LocalizeMessageDefine::class.java)
            realm.commitTransaction()
        } catch (ex: Exception) {
            realm.cancelTransaction()
            ex.printStackTrace()
        } finally {
            realm.close()
        }
    }

    override fun saveTicketMessages(messages: List<LocalizeTicketMessageDefine>) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            messages.forEach { realm.insertOrUpdate(it) }
            realm.commitTransaction()
        } catch (ex: Exception) {
            realm.cancelTransaction()
            ex.printStackTrace()
        } finally {
            realm.close()
        }
    }

    override fun findTicketMessage(messageId: String): LocalizeTicketMessageDefine? {
        val realm = Realm.getDefaultInstance()
        // Matches on the ticketMessageId field name, not messageId.
        return realm.where(LocalizeTicketMessageDefine::class.java)
            .equalTo("ticketMessageId", messageId).findFirst()
    }

    override fun clearTicketMessages() {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            realm.delete(LocalizeTicketMessageDefine::class.java)
            realm.commitTransaction()
        } catch (ex: Exception) {
            realm.cancelTransaction()
            ex.printStackTrace()
        } finally {
            realm.close()
        }
    }

    override fun findProduct(language: String, ticketCode: String): ProductDefine? {
        // The product code is the first two characters of ticketCode, e.g. "AB1234" gives "AB". A
        // code shorter than two characters throws StringIndexOutOfBoundsException before Realm is
        // opened.
        val productCode = ticketCode.substring(0, 2)
        val realm = Realm.getDefaultInstance()
        // Both the product code and the language must match, and the first such row is returned.
        return realm.where(ProductDefine::class.java)
            .equalTo(ProductDefine.codeKey, productCode)
            .equalTo(ProductDefine.languageKey, language)
            .findFirst()
    }
}
