/*
 * RxJava function that narrows a Screen to EditUserConfirmScreen, throwing ClassCastException for
 * other types.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserConfirmScreen

object EditUserAuthConfirmNumberCast : Function<Screen, EditUserConfirmScreen> {
    override fun apply(newScreen: Screen): EditUserConfirmScreen = newScreen as EditUserConfirmScreen
}
