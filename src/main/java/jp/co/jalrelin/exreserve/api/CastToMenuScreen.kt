/*
 * Casts a Screen to MenuScreen for use in an RxJava operator; other screen types throw
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

object CastToMenuScreen: Function<Screen, MenuScreen> {

    override fun apply(newScreen: Screen): MenuScreen {
        return  newScreen as MenuScreen
    }
}
