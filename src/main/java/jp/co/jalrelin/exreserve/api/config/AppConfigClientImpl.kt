/*
 * Fetches the remote app configuration for the running binary and version, checks that this
 * version may still be used, and builds a BaseEnvironment from it. It also refreshes the locally
 * stored message and product definitions when their versions change. Every request asks for the
 * EXPRESS service first and, if that request errors, subscribes to the SMART_EX request instead;
 * take(1) keeps only the first emission of either. The two update methods compare versions in the
 * BaseEnvironment with those saved in UserPreference. They record a new version only after
 * DatabaseManager reports a successful replace.
 */
package jp.co.jalrelin.exreserve.api.config

import io.reactivex.rxjava3.core.Observable

import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.BaseEnvironment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.config.EnvironmentType
import jp.co.jalrelin.exreserve.model.config.LocalizeDefinedVersion
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageDefinedVersion
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageList
import jp.co.jalrelin.exreserve.model.config.LocalizeTicketMessageDefinedVersion
import jp.co.jalrelin.exreserve.model.config.MessageConfig
import jp.co.jalrelin.exreserve.model.config.ProductConfig
import jp.co.jalrelin.exreserve.model.config.ProductDefinedVersion
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.Version
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.preference.UserPreference
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.MessageDefine
import jp.co.jalrelin.exreserve.realm.model.ProductDefine

/**
 * All remote access goes through the injected api; the binary and version it asks about come from
 * the shared companion values.
 */
class AppConfigClientImpl(private val api: AppConfigApi) : AppConfigClient {


    /**
     * Emits the config unchanged when the current version is accepted; otherwise it ends with an
     * AppConfigException and emits nothing.
     */
    private fun checkEnvironment(binary: Binary, version: Version): Observable<AppConfigResponse> {
        // Falls back to the SMART_EX config when the EXPRESS request fails
        return api.getAppConfig(version, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getAppConfig(version, Service.SMART_EX).take(1))
                .flatMap { appConfig ->
                    val appVersionConfig = appConfig.getAppVersionConfig(binary, version)
                    // The cases are checked in order, so shouldUpdate is only called when a
                    // version entry exists.
                    when {
                        appVersionConfig == null -> {
                            // No entry for this version but a newer one exists means the user can
                            // update; no entry and nothing newer means the version is rejected
                            // outright.
                            when (appConfig.isExistNewVersion(binary, version)) {
                                true -> Observable.error(AppConfigException(AppConfigErrorType.UPDATABLE_VERSION))
                                else -> Observable.error(AppConfigException(AppConfigErrorType.INVALID_VERSION))
                            }
                        }
                        // An entry that exists but is flagged for update is reported with the same
                        // UPDATABLE_VERSION error as a missing entry that has a newer release.
                        appVersionConfig.shouldUpdate() -> {
                            Observable.error(AppConfigException(AppConfigErrorType.UPDATABLE_VERSION))
                        }
                        else -> {
                            Observable.just(appConfig)
                        }
                    }
                }
    }


    /**
     * Applies the same version checks as checkEnvironment, then also requires the requested
     * service and every definition version, so a partly filled config fails instead of yielding a
     * BaseEnvironment.
     */
    private fun requestBaseEnvironment(binary: Binary, version: Version, service: Service): Observable<BaseEnvironment> {

        return api.getAppConfig(version, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getAppConfig(version, Service.SMART_EX).take(1))
                .flatMap { appConfig ->

                    val appVersionConfig = appConfig.getAppVersionConfig(binary, version)
                    when {
                        appVersionConfig == null -> {
                            when (appConfig.isExistNewVersion(binary, version)) {
                                true -> Observable.error(AppConfigException(AppConfigErrorType.UPDATABLE_VERSION))
                                else -> Observable.error(AppConfigException(AppConfigErrorType.INVALID_VERSION))
                            }
                        }
                        appVersionConfig.shouldUpdate() -> {
                            Observable.error(AppConfigException(AppConfigErrorType.UPDATABLE_VERSION))
                        }
                        else -> {
                            // A version with no config for the requested service ends the stream
                            // with SORRY_ERROR.
                            val serviceConfig = appVersionConfig.getApplicableServiceConfig(service)
                                    ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.SORRY_ERROR))

                            // A service config that exists but is not available is reported as
                            // INVALID_VERSION.
                            when (serviceConfig.isAvailable) {
                                true -> {
                                    val environment = serviceConfig.environment
                                            ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.INVALID_VERSION))

                                    // Each missing version has its own error type, so the caller
                                    // can tell which field was absent; the checks run in this
                                    // order and the first null one decides the error.
                                    val localizeVersion = appConfig.localizeVersion
                                            ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.INVALID_MESSAGE_VERSION))

                                    val productVersion = appConfig.productVersion
                                            ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.INVALID_PRODUCT_VERSION))

                                    val informationVersion = appConfig.informationVersion
                                            ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.INVALID_LOCALIZE_MESSAGE_VERSION))

                                    val ticketLocalizeVersion = appConfig.ticketLocalizeVersion
                                            ?: return@flatMap Observable.error(AppConfigException(AppConfigErrorType.INVALID_LOCALIZE_TICKET_MESSAGE_VERSION))

                                    // The four version strings are wrapped in distinct types,
                                    // which the update methods later compare with the stored
                                    // preferences through value.
                                    val baseEnvironment = BaseEnvironment(
                                            versionConfig = appVersionConfig,
                                            environmentType = environment.environmentType!!,
                                            hostNumber = environment.hostNumber,
                                            localizeVersion = LocalizeDefinedVersion(localizeVersion),
                                            productVersion = ProductDefinedVersion(productVersion),
                                            localizeMessageVersion = LocalizeMessageDefinedVersion(informationVersion),
                                            localizeTicketMessageVersion = LocalizeTicketMessageDefinedVersion(ticketLocalizeVersion)
                                    )
                                    // Success emits exactly one BaseEnvironment, matching the
                                    // single config taken upstream.
                                    Observable.just(baseEnvironment)
                                }
                                false -> Observable.error(AppConfigException(AppConfigErrorType.INVALID_VERSION))
                            }


                        }
                    }

                }

    }

    /**
     * Flattens ids, then languages, then service configs into one row each; for example 2 ids with
     * 2 languages and 3 service configs each give 12 MessageDefine rows.
     */
    private fun toMessageDefines(config: MessageConfig): List<MessageDefine> {

        return config.messageIds.flatMap { ids ->
            ids.languageConfigs.flatMap { languageConfigs ->
                languageConfigs.serviceConfigs.map { serviceConfigs ->
                    val define = MessageDefine()
                    // Every row repeats the parent id and language, so each row can be stored on
                    // its own.
                    define.updateMessageId(ids.id)
                    define.updateLanguage(languageConfigs.type)

                    define.updateServiceType(serviceConfigs.value)
                    define.updateBlock1(serviceConfigs.block1)
                    define.updateBlock2(serviceConfigs.block2)
                    define.updateBlock3(serviceConfigs.block3)

                    define
                }
            }
        }
    }

    /**
     * A null ticket list yields an empty result, and a ticket whose languageConfigs is null
     * contributes no rows.
     */
    private fun toProductDefines(config: ProductConfig): List<ProductDefine> {

        return config.tickets?.flatMap { tickets ->
            tickets.languageConfigs?.map { languageConfigs ->
                val define = ProductDefine()
                // One ProductDefine is built per ticket and language pair, copying the ticket code
                // into each.
                define.updateCode(tickets.code)
                define.updateLanguage(languageConfigs.language)
                define.updateName(languageConfigs.productName)
                define.updateDescription(languageConfigs.explanation)

                define
            } ?: emptyList()
        } ?: emptyList()

    }

    companion object {
        /**
         * Read once when the class loads and shared by every instance, so all requests describe
         * the binary and version that are running.
         */
        private val binary = Binary.currentBinary()
        private val version: Version = Version.currentVersion()
    }

    /**
     * Delegates with the shared binary and version; only the service varies between calls.
     */
    override fun getBaseEnvironment(service: Service): Observable<BaseEnvironment> {
        return requestBaseEnvironment(binary, version, service)
    }

    /**
     * Each call builds a new Observable, so every subscription repeats the request.
     */
    override fun fetchAppConfig(): Observable<AppConfigResponse> =
        checkEnvironment(binary, version)

    /**
     * Messages are chosen by environment type; the fallback to SMART_EX mirrors the config
     * requests.
     */
    override fun fetchLocalizeMessages(environmentType: EnvironmentType): Observable<LocalizeMessageList> {
        return api.getLocalizeMessage(environmentType, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getLocalizeMessage(environmentType, Service.SMART_EX).take(1))

    }

    /**
     * Same request pattern as fetchLocalizeMessages, but for ticket messages.
     */
    override fun fetchLocalizeTicketMessages(environmentType: EnvironmentType): Observable<LocalizeMessageList> {
        return api.getLocalizeTicketMessage(environmentType, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getLocalizeTicketMessage(environmentType, Service.SMART_EX).take(1))

    }

    /**
     * Returns the given environment unchanged when nothing needs refreshing, so callers can chain
     * it without branching.
     */
    override fun updateLocalizeDefineIfNeed(
            baseEnvironment: BaseEnvironment,
            userPreference: UserPreference): Observable<BaseEnvironment> {
        // Equal versions skip the network and the database; any difference, including a preference
        // with no stored value yet, triggers a full reload.
        when (baseEnvironment.localizeVersion.value == userPreference.messageVersion()) {
            true -> return Observable.just(baseEnvironment)
            else -> {}
        }

        // The message config is fetched for the environment's own type, not for the service passed
        // to getBaseEnvironment.
        return api.getMessageConfig(baseEnvironment.environmentType, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getMessageConfig(baseEnvironment.environmentType, Service.SMART_EX).take(1))
                .flatMap { configs ->

                    return@flatMap when (DatabaseManager.replaceMessages(this.toMessageDefines(configs))) {
                        // replaceMessages returns whether the stored rows were replaced; only a
                        // true result moves the saved version forward.
                        true -> {
                            // Saving the version after the write means a failed replace leaves the
                            // old version stored, so the next call tries the download again.
                            userPreference.messageVersion(baseEnvironment.localizeVersion.value)
                            Observable.just(baseEnvironment)
                        }
                        else -> Observable.error(AppConfigException(AppConfigErrorType.PRODUCT_SAVE_FAILED))
                    }

                }
    }

    /**
     * Same flow as updateLocalizeDefineIfNeed, applied to product definitions and the stored
     * product version.
     */
    override fun updateProductDefineIfNeed(
            baseEnvironment: BaseEnvironment,
            userPreference: UserPreference): Observable<BaseEnvironment> {
        // A matching product version returns at once without touching the api or the database.
        when (baseEnvironment.productVersion.value == userPreference.productVersion()) {
            true -> return Observable.just(baseEnvironment)
            else -> {}
        }


        // Product config is requested by environment type with the same EXPRESS then SMART_EX
        // order.
        return api.getProductConfig(baseEnvironment.environmentType, Service.EXPRESS).take(1)
                .onErrorResumeWith(api.getProductConfig(baseEnvironment.environmentType, Service.SMART_EX).take(1))
                .flatMap { configs ->

                    return@flatMap when (DatabaseManager.replaceProducts(this.toProductDefines(configs))) {
                        true -> {
                            // The product version is stored only once the product rows have been
                            // saved, which keeps the preference from running ahead of the
                            // database.
                            userPreference.productVersion(baseEnvironment.productVersion.value)
                            Observable.just(baseEnvironment)
                        }
                        else -> Observable.error(AppConfigException(AppConfigErrorType.PRODUCT_SAVE_FAILED))
                    }

                }
    }

}
