/*
 * Serves as an RxJava flatMap step after login. A RetrySmartEXLoginScreen reached with
 * EXPRESS_RESERVE credentials switches the shared Ref to SMART_EX, reports the change through the
 * callback and logs in again with the same flag and three strings. Any other screen is re-emitted
 * unchanged.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.RetrySmartEXLoginScreen
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.jvm.internal.Ref

class IntegrativeLoginRetryFlow(private val credentialTypeRef: Ref.ObjectRef<CredentialType?>,
                                private val onCredentialType: (CredentialType?) -> Unit, private val client: NavigatorClient, private val flag: Boolean, private val first: String, private val second: String, private val third: String):
    Function<Screen, ObservableSource<out Screen>> {
    override fun apply(t: Screen): ObservableSource<out Screen> {
        return if (t is RetrySmartEXLoginScreen) {
            when (credentialTypeRef.element) {
                CredentialType.EXPRESS_RESERVE -> {
                    // Setting the Ref means that if this function meets another retry screen, it
                    // sees SMART_EX and throws instead of retrying again.
                    credentialTypeRef.element = CredentialType.SMART_EX
                    onCredentialType(CredentialType.SMART_EX)
                    client.navigatorManager.login(
                        flag,
                        CredentialType.SMART_EX,
                        first,
                        second,
                        third
                    )
                }
                else -> {
                    // A retry screen with SMART_EX or a null credential type has no further
                    // fallback, so it ends the stream with an error.
                    throw UnknownScreenFlowException()
                }
            }
        } else {
            Observable.just(t)
        }
    }
}
