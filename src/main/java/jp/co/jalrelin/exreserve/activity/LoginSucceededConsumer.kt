/*
 * Handles a successful login emitted as a credential type paired with a screen, and ignores the
 * screen. It stores the type in the shared reference, completes the login on the activity and
 * marks the user logged in. It then logs a "login" analytics event. Unlike LoginScreenConsumer,
 * the type comes from the emission rather than the constructor.
 */
package jp.co.jalrelin.exreserve.activity

import androidx.core.os.bundleOf
import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.model.LoginInfo
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.jvm.internal.Ref

internal class LoginSucceededConsumer(
    private val credentialTypeRef: Ref.ObjectRef<CredentialType?>,
    private val activity: LoginActivity,
    private val data: LoginUserData
) : Consumer<Pair<CredentialType?, Screen>> {
    override fun accept(it: Pair<CredentialType?, Screen>) = onLoginSucceeded(it)

    private fun onLoginSucceeded(it: Pair<CredentialType?, Screen>) {
        // The login flow always starts with a type in the ref, so the pair carries one.
        val credentialType = it.first!!
        this.credentialTypeRef.element = credentialType
        this.activity.completeLogin(credentialType, this.data)
        LoginInfo.setLoggedIn()
        // The event's "method" parameter is whatever loginMethodName returns for the credential
        // type.
        activity.logAnalyticsEvent("login", bundleOf("method" to activity.loginMethodName(credentialType)))
    }
}
