/*
 * Fetches the base environment for a service, then brings locally stored definitions up to date in
 * a fixed chain: localize and product definitions through the client, then ticket messages and
 * general messages through the repository. Each step hands the same BaseEnvironment downstream,
 * and versions stored in UserPreference decide whether a load runs.
 */
package jp.co.jalrelin.exreserve.model.config

import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.model.preference.UserPreference
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class AppConfig @Inject constructor(
    private val appConfigClient: AppConfigClient,
    private val localizeMessageRepository: LocalizeMessageRepository,
    private val userPreference: UserPreference
) {

    fun checkVersionAndUpdateDefineIfNeed(service: Service): Observable<BaseEnvironment> {
        return appConfigClient.getBaseEnvironment(service)
            .flatMap { appConfigClient.updateLocalizeDefineIfNeed(it, userPreference) }
            .flatMap { appConfigClient.updateProductDefineIfNeed(it, userPreference) }
            .flatMap {
                // Ticket messages are only fetched when the stored version differs
                if (it.localizeTicketMessageVersion.value == userPreference.localizeTicketMessageVersion()) {
                    return@flatMap Observable.just(it)
                }
                // The new ticket-message version is stored only when the load emits, so a failed
                // load keeps the old version and the next call retries.
                return@flatMap localizeMessageRepository.loadLocalizeTicketMessageList(it.environmentType)
                    .map { _ ->
                        userPreference.localizeTicketMessageVersion(it.localizeTicketMessageVersion.value)
                        return@map it
                    }
            }.flatMap {
                // Same check for the general message list: if the stored version equals the server
                // value, the load is skipped and the environment passes on unchanged.
                if (it.localizeMessageVersion.value == userPreference.localizeMessageVersion()) {
                    return@flatMap Observable.just(it)
                }
                return@flatMap localizeMessageRepository.loadLocalizeMessageList(it.environmentType)
                    .map { _ ->
                        userPreference.localizeMessageVersion(it.localizeMessageVersion.value)
                        return@map it
                    }
            }
    }

    /**
     * Returns the environment with no definition or message updates.
     */
    fun getCurrentBaseEnvironment(service: Service): Observable<BaseEnvironment> {
        return appConfigClient.getBaseEnvironment(service)
    }
}
