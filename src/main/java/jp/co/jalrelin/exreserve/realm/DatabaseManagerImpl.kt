package jp.co.jalrelin.exreserve.realm

import io.realm.Realm
import jp.co.jalrelin.exreserve.realm.model.LocalizeMessageDefine
import jp.co.jalrelin.exreserve.realm.model.LocalizeTicketMessageDefine
import jp.co.jalrelin.exreserve.realm.model.ProductDefine

class DatabaseManagerImpl : DatabaseManager {
    override fun saveMessages(messages: List<LocalizeMessageDefine>) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.a()
            // An empty list still runs the steps before and after the loop.
            messages.forEach { realm.A0(it) }
            realm.g()
            realm.close()
        } catch (ex: Exception) {
            // Failures are only printed and never rethrown, so callers cannot tell that the call
            // failed.
            realm.b()
            ex.printStackTrace()
        }
    }

    override fun findMessage(messageId: String): LocalizeMessageDefine? {
        val realm = Realm.getDefaultInstance()
        return realm.where(LocalizeMessageDefine::class.java)
            .f("messageId", messageId).i()
    }

    override fun clearMessages() {
        val realm = Realm.getDefaultInstance()
        try {
            realm.a()
            realm.r0(LocalizeMessageDefine::class.java)
            realm.g()
            realm.close()
        } catch (ex: Exception) {
            realm.b()
            ex.printStackTrace()
        }
    }

    override fun saveTicketMessages(messages: List<LocalizeTicketMessageDefine>) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.a()
            messages.forEach { realm.A0(it) }
            realm.g()
            realm.close()
        } catch (ex: Exception) {
            realm.b()
            ex.printStackTrace()
        }
    }

    override fun findTicketMessage(messageId: String): LocalizeTicketMessageDefine? {
        val realm = Realm.getDefaultInstance()
        return realm.where(LocalizeTicketMessageDefine::class.java)
            .f("messageId", messageId).i()
    }

    override fun clearTicketMessages() {
        val realm = Realm.getDefaultInstance()
        try {
            realm.a()
            realm.r0(LocalizeTicketMessageDefine::class.java)
            realm.g()
            realm.close()
        } catch (ex: Exception) {
            realm.b()
            ex.printStackTrace()
        }
    }

    override fun findProduct(language: String, ticketCode: String): ProductDefine? {
        // Only the first two characters of ticketCode select the product, e.g. "AB123" gives "AB".
        // A code shorter than two characters makes substring throw.
        val productCode = ticketCode.substring(0, 2)
        val realm = Realm.getDefaultInstance()
        return realm.where(ProductDefine::class.java)
            .f(ProductDefine.codeKey, productCode)
            .f(ProductDefine.languageKey, language)
            .i()
    }
}
