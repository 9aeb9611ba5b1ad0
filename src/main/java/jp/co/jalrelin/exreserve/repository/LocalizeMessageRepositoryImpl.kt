/*
 * Keeps localized messages and ticket messages in a local database and serves them as
 * LocalizeMessage values. The two load methods fetch a list from the config client for an
 * environment and convert it to define objects. They replace the stored table and then emit the
 * converted entries. getMessagesByIds only reads what those loads stored, so it finds nothing for
 * ids that have not been loaded yet.
 */
package jp.co.jalrelin.exreserve.repository

import io.reactivex.rxjava3.core.Observable
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.config.EnvironmentType
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageList
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.realm.model.LocalizeMessageDefine
import jp.co.jalrelin.exreserve.realm.model.LocalizeTicketMessageDefine

class LocalizeMessageRepositoryImpl(
    private val appConfigClient: AppConfigClient,
    private val databaseManager: DatabaseManager = DatabaseManagerImpl()
) : LocalizeMessageRepository {
    
    /**
     * Null or empty input returns LocalizeMessage.empty(). Otherwise each comma-separated id is
     * tried in the regular table first, then in the ticket table, and ids found in neither are
     * skipped without error. For example, "A,B" with only B stored as a ticket message yields one
     * define for B. Ids are not trimmed, so " B" is looked up with its space.
     */
    override fun getMessagesByIds(messageIds: String?): LocalizeMessage {
        return if (messageIds.isNullOrEmpty()) {
            LocalizeMessage.empty()
        } else {
            val defines = mutableListOf<LocalizeMessageDefine>()
            messageIds.split(",").forEach { id ->
                // Falls back to the ticket messages when the id is not a regular message
                var def: LocalizeMessageDefine? = databaseManager.findMessage(id)
                if (def == null) {
                    def = databaseManager.findTicketMessage(id)?.let { toMessageDefine(it) }
                }
                def?.let { defines.add(it) }
            }
            LocalizeMessage.fromDefines(defines)
        }
    }
    
    /**
     * Copies the id and both texts so ticket messages can be combined with regular ones through
     * the same define type.
     */
    private fun toMessageDefine(define: LocalizeTicketMessageDefine): LocalizeMessageDefine {
        return LocalizeMessageDefine().apply {
            updateMessageId(define.ticketMessageId)
            updateJapaneseText(define.japaneseText)
            updateEnglishText(define.englishText)
        }
    }
    
    override fun loadLocalizeMessageList(environmentType: EnvironmentType): Observable<List<LocalizeMessage>> {
        return appConfigClient.fetchLocalizeMessages(environmentType)
            .map { toMessageDefineList(it) }
            .doOnNext { list ->
                databaseManager.clearMessages()
                databaseManager.saveMessages(list)
            }
            .map { it.map { LocalizeMessage.fromDefines(listOf(it)) } as List<LocalizeMessage> }
    }
    
    /**
     * Works like loadLocalizeMessageList but uses the ticket table. The stored ticket defines are
     * converted back to regular defines before they are wrapped.
     */
    override fun loadLocalizeTicketMessageList(environmentType: EnvironmentType): Observable<List<LocalizeMessage>> {
        return appConfigClient.fetchLocalizeTicketMessages(environmentType)
            .map { toTicketDefineList(it) }
            .doOnNext { list ->
                databaseManager.clearTicketMessages()
                databaseManager.saveTicketMessages(list)
            }
            .map { it.map { LocalizeMessage.fromDefines(listOf(toMessageDefine(it))) } as List<LocalizeMessage> }
    }
    
    /**
     * Keeps the input order and takes the text values from the Japanese and English message
     * wrappers.
     */
    private fun toMessageDefineList(list: LocalizeMessageList): List<LocalizeMessageDefine> {
        return list.messageList.map { message ->
            LocalizeMessageDefine().apply {
                updateMessageId(message.messageId)
                updateJapaneseText(message.japaneseMessage.value)
                updateEnglishText(message.englishMessage.value)
            }
        }
    }
    
    /**
     * Same mapping as toMessageDefineList, but it fills ticket-message defines.
     */
    private fun toTicketDefineList(list: LocalizeMessageList): List<LocalizeTicketMessageDefine> {
        return list.messageList.map { message ->
            LocalizeTicketMessageDefine().apply {
                updateTicketMessageId(message.messageId)
                updateJapaneseText(message.japaneseMessage.value)
                updateEnglishText(message.englishMessage.value)
            }
        }
    }
}
