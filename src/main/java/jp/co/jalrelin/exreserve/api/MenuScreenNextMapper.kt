/*
 * Turns a MenuScreen into the Observable of following screens by handing the navigator manager's
 * validateAction the screen and the action built by createDeleteAuthAction, for use in flatMap.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

class MenuScreenNextMapper(private val navigatorClient: NavigatorClient) : Function<MenuScreen, ObservableSource<out Screen>> {
    override fun apply(s: MenuScreen): ObservableSource<out Screen> = run {
        return@run navigatorClient.navigatorManager.validateAction(s, s.createDeleteAuthAction())
    }
}
