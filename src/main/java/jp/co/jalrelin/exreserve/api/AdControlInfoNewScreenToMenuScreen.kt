/*
 * Casts each emitted Screen to MenuScreen; any other screen type throws ClassCastException, which
 * RxJava operators pass on as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

internal object AdControlInfoNewScreenToMenuScreen : Function<Screen, MenuScreen> {
    override fun apply(newScreen: Screen): MenuScreen {
        return newScreen as MenuScreen
    }
}
