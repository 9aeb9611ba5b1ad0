/*
 * Reads and writes the app's Realm data: saved custom searches, product definitions and message
 * definitions. Custom searches are ordered by sortIndex. insertAtTop shifts the stored entries
 * down by one. saveSearchOrder deletes dropped entries and renumbers the kept ones, then reindex
 * makes the stored indexes 0 to N-1. Product and message tables are replaced whole in one
 * transaction.
 */
package jp.co.jalrelin.exreserve.realm.legacy

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import jp.co.jalrelin.exreserve.realm.model.MessageDefine
import jp.co.jalrelin.exreserve.realm.model.ProductDefine

object DatabaseManager {

    /** ユーザーが設定したカスタム検索一覧のデータをDatabaseから全件取得。 */
    fun findAllSorted(): RealmResults<CustomSearch> =
        Realm.getDefaultInstance()
            .where(CustomSearch::class.java)
            .sort("sortIndex", Sort.ASCENDING)
            .findAll()

    /**
     * Returns true once committed; on any exception it cancels the transaction, closes the Realm
     * and returns false.
     */
    fun insertAtTop(customSearch: CustomSearch): Boolean {
        val realm = Realm.getDefaultInstance()
        return try {
            val current = findAllSorted()
            realm.beginTransaction()
            // 既存の検索のsortIndexを1ずつ後ろにずらしてから保存
            for (c in current) {
                // Shifting first frees index 0: stored 0,1,2 become 1,2,3. The new search keeps
                // whatever sortIndex it already carries.
                c.updateSortIndex(c.sortIndex + 1)
                realm.copyToRealmOrUpdate(c)
            }
            realm.copyToRealmOrUpdate(customSearch)
            realm.commitTransaction()
            realm.close()
            true
        } catch (e: Exception) {
            realm.cancelTransaction()
            realm.close()
            e.printStackTrace()
            false
        }
    }

    /** ユーザーが設定したカスタム検索一覧の順番を変更して保存。 */
    fun saveSearchOrder(edited: List<CustomSearch>) {
        // Entries are matched by sortIndex, not by identity: with stored 0,1,2 and edited entries
        // carrying 2 and 0, the entry at 1 is removed.
        val current = findAllSorted().toList()
        val remove = current.filterNot { fromDb ->
            edited.any { it.sortIndex == fromDb.sortIndex }
        }
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            applyOrderChanges(remove, edited, it)
        }
        realm.close()
        // Runs after the transaction so every stored row ends up numbered 0 to N-1 in its current
        // order, closing gaps left by deletion.
        reindex()
    }

    /**
     * Runs inside saveSearchOrder's transaction, so the deletions and new indexes are written when
     * that transaction commits.
     */
    private fun applyOrderChanges(
        remove: List<CustomSearch>,
        edited: List<CustomSearch>,
        realm: Realm
    ) {
        // 編集前にはあったが編集後から削除されたため、DBからも削除
        remove.forEach { it.deleteFromRealm() }

        // 編集後の順番で番号を連番化
        edited.forEachIndexed { i, value ->
            value.updateSortIndex(i)
        }
    }

    /** DBに登録されているSortIndexを連番化(0からN) */
    private fun reindex() {
        val realm = Realm.getDefaultInstance()
        val all = findAllSorted()
        realm.beginTransaction()
        // Rows arrive in ascending sortIndex order, so relative order is kept: 0,2,5 become 0,1,2.
        all.forEachIndexed { index, value ->
            value.updateSortIndex(index)
            realm.copyToRealmOrUpdate(value)
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Matches on the first two characters of ticketCode, so a code shorter than two characters
     * makes substring throw. Returns null when no row has that code in the language.
     */
    fun findProduct(language: String, ticketCode: String): ProductDefine? {
        // 券種コードの先頭2文字が商品コード
        val code = ticketCode.substring(0, 2)
        return Realm.getDefaultInstance()
            .where(ProductDefine::class.java)
            .equalTo(ProductDefine.codeKey, code)
            .equalTo(ProductDefine.languageKey, language)
            .findFirst()
    }

    fun replaceProducts(list: List<ProductDefine>): Boolean {
        val realm = Realm.getDefaultInstance()
        return try {
            realm.beginTransaction()
            // Clearing first leaves the table holding exactly the given list; if an insert fails,
            // cancelling the transaction keeps the old rows.
            realm.delete(ProductDefine::class.java)
            list.forEach { realm.insertOrUpdate(it) }
            realm.commitTransaction()
            realm.close()
            true
        } catch (e: Exception) {
            realm.cancelTransaction()
            realm.close()
            e.printStackTrace()
            false
        }
    }

    fun replaceMessages(list: List<MessageDefine>): Boolean {
        val realm = Realm.getDefaultInstance()
        return try {
            realm.beginTransaction()
            // Same all-or-nothing replacement as replaceProducts, applied to message definitions.
            realm.delete(MessageDefine::class.java)
            list.forEach {
                realm.insertOrUpdate(it)
            }
            realm.commitTransaction()
            realm.close()
            true
        } catch (e: Exception) {
            realm.cancelTransaction()
            realm.close()
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns the first row for the id and language whose serviceType is the SMART_EX (EX ticket)
     * or EXPRESS value, or 9. No sort is applied. Returns null when no row matches.
     */
    fun findMessage(language: String, messageCode: String, isEXTicket: Boolean): MessageDefine? =
        Realm.getDefaultInstance()
            .where(MessageDefine::class.java)
            .equalTo(MessageDefine.messageIdKey, messageCode)
            .equalTo(MessageDefine.languageKey, language)
            .findAll()
            .where()
            // スマートEX(EXチケット)はサービス区分1、それ以外は0。どちらも9(共通)に一致するものを含む
            .equalTo(
                MessageDefine.serviceTypeKey,
                if (isEXTicket) MessageDefine.value1 else MessageDefine.value0
            )
            .or()
            .equalTo(MessageDefine.serviceTypeKey, MessageDefine.value9)
            .findFirst()
}
