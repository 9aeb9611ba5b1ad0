/*
 * Narrows a generic Screen to RegisterUserInformationScreen so that later steps get the
 * registration screen type.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen

internal object RegisterScreenMapper: Function<Screen, RegisterUserInformationScreen> {
    override fun apply(it: Screen): RegisterUserInformationScreen = castToRegisterScreen(it)

    private fun castToRegisterScreen(it: Screen): RegisterUserInformationScreen {
        // Any other screen type throws ClassCastException, which RxJava delivers to the stream as
        // an error.
        return it as RegisterUserInformationScreen
    }
}
