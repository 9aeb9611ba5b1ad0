/*
 * RxJava function that narrows a Screen to MenuScreen; mismatches throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

object EditUserConfirmScreenMenuCast : Function<Screen, MenuScreen> {
    override fun apply(newScreen: Screen): MenuScreen = newScreen as MenuScreen
}
