/*
 * For each NormalScreen, builds its menu action and passes the screen and action to the navigator
 * manager's validateAction, whose stream of screens becomes the result.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

class OpenMenuScreenFlow(private val client: NavigatorClient): Function<NormalScreen, ObservableSource<out Screen>> {

    override fun apply(s: NormalScreen): ObservableSource<out Screen> {
        return client.navigatorManager.validateAction(s, s.createMenuAction())
    }
}
