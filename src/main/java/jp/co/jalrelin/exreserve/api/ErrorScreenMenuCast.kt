/*
 * RxJava function that narrows a Screen to MenuScreen; non-menu screens throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

object ErrorScreenMenuCast : Function<Screen, MenuScreen> {
    override fun apply(it: Screen): MenuScreen = it as MenuScreen
}
