/*
 * RxJava function that narrows a Screen to EditUserInformationScreen; any other type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen

object EditUserInformationScreenCast : Function<Screen, EditUserInformationScreen> {
    override fun apply(newScreen: Screen): EditUserInformationScreen = newScreen as EditUserInformationScreen
}
