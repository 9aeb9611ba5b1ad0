/*
 * RxJava Function that casts a Screen to RegisterUserInformationScreen; if the incoming screen is
 * of a different type, the cast throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen

object CastToRegisterUserInformationScreen: Function<Screen, RegisterUserInformationScreen> {

    override fun apply(newScreen: Screen): RegisterUserInformationScreen {
        return newScreen as RegisterUserInformationScreen
    }
}
