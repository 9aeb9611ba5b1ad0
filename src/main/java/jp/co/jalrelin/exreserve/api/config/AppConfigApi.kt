package jp.co.jalrelin.exreserve.api.config

import io.reactivex.rxjava3.core.Observable

import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.EnvironmentType
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageList
import jp.co.jalrelin.exreserve.model.config.MessageConfig
import jp.co.jalrelin.exreserve.model.config.ProductConfig
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.Version

/**
 * アプリ設定API: fetches the config files of the config server, one request per subscription.
 */
interface AppConfigApi {
    /** SP_APP_Versionconfig.xml from the service's fixed host. */
    fun getAppConfig(version: Version, service: Service): Observable<AppConfigResponse>

    /** SP_APP_Messageinfo.xml of the environment. */
    fun getLocalizeMessage(environmentType: EnvironmentType, service: Service): Observable<LocalizeMessageList>

    /** SP_APP_TicketMessage.xml of the environment. */
    fun getLocalizeTicketMessage(environmentType: EnvironmentType, service: Service): Observable<LocalizeMessageList>

    /** SP_APP_Message.xml of the environment. */
    fun getMessageConfig(environmentType: EnvironmentType, service: Service): Observable<MessageConfig>

    /** SP_APP_Ticket.xml of the environment. */
    fun getProductConfig(environmentType: EnvironmentType, service: Service): Observable<ProductConfig>
}
