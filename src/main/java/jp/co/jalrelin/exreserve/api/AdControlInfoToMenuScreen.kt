/*
 * Narrows each emitted Screen to MenuScreen with a hard cast, so a screen of any other type fails
 * with ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

internal object AdControlInfoToMenuScreen : Function<Screen, MenuScreen>{
    override fun apply(screen: Screen): MenuScreen {
        return screen as MenuScreen
    }
}
