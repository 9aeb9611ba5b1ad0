package jp.co.jalrelin.exreserve.api.config

import io.reactivex.rxjava3.core.Observable

import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.BaseEnvironment
import jp.co.jalrelin.exreserve.model.config.EnvironmentType
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageList
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.preference.UserPreference

/**
 * The config server as the app uses it: the version gate, the environment of a service and the
 * definition downloads. Failures arrive as AppConfigException (or NavigatorErrorException for network
 * errors).
 */
interface AppConfigClient {
    /** The environment of the service, once this build passes the version gate. */
    fun getBaseEnvironment(service: Service): Observable<BaseEnvironment>

    /** The whole config, once this build passes the version gate. */
    fun fetchAppConfig(): Observable<AppConfigResponse>

    fun fetchLocalizeMessages(environmentType: EnvironmentType): Observable<LocalizeMessageList>

    fun fetchLocalizeTicketMessages(environmentType: EnvironmentType): Observable<LocalizeMessageList>

    /** Downloads and stores the message definitions when their version changed. */
    fun updateLocalizeDefineIfNeed(baseEnvironment: BaseEnvironment, userPreference: UserPreference): Observable<BaseEnvironment>

    /** Downloads and stores the product definitions when their version changed. */
    fun updateProductDefineIfNeed(baseEnvironment: BaseEnvironment, userPreference: UserPreference): Observable<BaseEnvironment>
}
