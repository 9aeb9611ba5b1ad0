/*
 * RxJava function returning true only when the given Screen is a MenuScreen, without casting it.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

object ErrorScreenMenuCheck : Function<Screen, Boolean> {
    override fun apply(it: Screen): Boolean = it is MenuScreen
}
