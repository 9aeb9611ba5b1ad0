/*
 * Turns each loaded BaseEnvironment into a deferred login action: it stores, in a shared
 * reference, a callback that later takes a credential type and runs loginWithCredential with that
 * environment. The companion function picks a service for the credential type and looks up that
 * service's config. It rejects a missing config, an unavailable one or one with no environment by
 * throwing AppConfigException. Otherwise it records the type on the activity, then sets the
 * navigator's API token and device token and calls createNavigator. Whoever reads the reference's
 * element gets nothing to call until an environment has been accepted.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.config.BaseEnvironment
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import kotlin.jvm.internal.Ref

internal class CredentialTypeConsumer(
    private val credentialTypeCallback : Ref.ObjectRef<(t: CredentialType) -> Unit>,
    private val activity: LoginActivity,
    private val source: String
) : Consumer<BaseEnvironment> {
    override fun accept(it: BaseEnvironment) = onEnvironmentLoaded(it)

    private fun onEnvironmentLoaded(it: BaseEnvironment) {
        // Each accepted environment replaces the previous callback, so a later call always uses
        // the most recently loaded environment, activity and source.
        this.credentialTypeCallback.element = { f ->
            loginWithCredential(it, this.activity, this.source, f)
        }
    }

    companion object {
        // Points the navigator at the service environment that matches the credential type.
        internal fun loginWithCredential(
            it: BaseEnvironment,
            activity: LoginActivity,
            source: String,
            credentialType: CredentialType
        ) {
            // Only SMART_EX has its own service here; every other credential type falls back to
            // Service.EXPRESS.
            val service = when (credentialType) {
                CredentialType.SMART_EX -> Service.SMART_EX
                else                    -> Service.EXPRESS
            }
            // This local it shadows the environment parameter and holds the service config from
            // here on.
            val it = it.versionConfig.getApplicableServiceConfig(service) ?: throw AppConfigException(
                AppConfigErrorType.SORRY_ERROR
            )

            // An unavailable config and a config without an environment both raise
            // INVALID_VERSION, while a missing config raises SORRY_ERROR.
            if (!it.isAvailable) {
                throw AppConfigException(
                    AppConfigErrorType.INVALID_VERSION
                )
            }

            val environment = it.environment?: throw AppConfigException(
                AppConfigErrorType.INVALID_VERSION
            )
            // The credential type is written before the navigator steps, so if environmentType is
            // null and the !! below throws, the activity already holds the new type.
            activity.credentialType = credentialType
            activity.navigatorClient.navigatorManager.apiToken = environment.environmentType!!.getBaseURL(service)
            activity.navigatorClient.navigatorManager.setDeviceToken(environment.hostNumber)
            activity.navigatorClient.navigatorManager.createNavigator()
        }
    }
}
