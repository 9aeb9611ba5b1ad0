/*
 * Leaves an ErrorScreen by validating its menu action through the client's navigatorManager and
 * returning the Observable of whatever screen follows.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.ErrorScreen
import jp.co.jalrelin.exreserve.screen.Screen

class ErrorScreenRetryTransition(
    private val client: NavigatorClient
) : Function<ErrorScreen, ObservableSource<out Screen>> {
    override fun apply(it: ErrorScreen): ObservableSource<out Screen> =
        client.navigatorManager.validateAction(it, it.getMenuAction())
}
