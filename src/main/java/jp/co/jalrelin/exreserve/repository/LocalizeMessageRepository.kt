package jp.co.jalrelin.exreserve.repository

import io.reactivex.rxjava3.core.Observable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.config.EnvironmentType

/**
 * The localized texts the server's message ids stand for: downloaded from the config server, kept in
 * the database and looked up by id.
 */
interface LocalizeMessageRepository {
    /** The texts of comma-separated message ids; an empty message for none. */
    fun getMessagesByIds(messageIds: String?): LocalizeMessage

    /** Downloads the messages and replaces the stored ones. */
    fun loadLocalizeMessageList(environmentType: EnvironmentType): Observable<List<LocalizeMessage>>

    /** Downloads the ticket messages and replaces the stored ones. */
    fun loadLocalizeTicketMessageList(environmentType: EnvironmentType): Observable<List<LocalizeMessage>>
}
