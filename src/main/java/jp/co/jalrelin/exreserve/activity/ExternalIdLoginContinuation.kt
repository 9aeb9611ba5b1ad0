/*
 * Continues an external-ID login. It ignores the value passed to apply and uses the response given
 * at construction instead. If that response's credential type differs from the activity's, it
 * switches the activity to the matching environment. It then clears the activity's pending
 * external response and submits the response to the navigator, whose result supplies the next
 * screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdAuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.credentialType
import jp.co.jalrelin.exreserve.screen.Screen

internal class ExternalIdLoginContinuation(
    private val response: ExternalIdAuthApiResponse,
    private val activity: LoginActivity
) : Function<ExternalIdAuthApiResponse, ObservableSource<out Screen>> {
    @Throws(AppConfigException::class)
    override fun apply(it: ExternalIdAuthApiResponse): ObservableSource<out Screen> = continueLoginWithAuth(it)

    @Throws(AppConfigException::class)
    private fun continueLoginWithAuth(it: ExternalIdAuthApiResponse): ObservableSource<out Screen> {
        // A missing auth result, user data or credential type throws IllegalArgumentException, not
        // AppConfigException.
        val credentialType = this.response.getAuthResult()?.userData?.credentialType ?: throw IllegalArgumentException( "userType is null")
        if (this.activity.credentialType != credentialType) {
            // With no environment loaded the switch is skipped, so the submit below still uses the
            // activity's old credential type.
            this.activity.environment?.let {
                this.activity.loginWithCredential(it, credentialType)
            }
        }
        this.activity.externalIdResponse = null
        return this.activity.navigatorClient.navigatorManager.submitResponse(this.response, this.activity.credentialType)
    }
}
