/*
 * Maps an ErrorScreen to the Observable of the screens that follow, by passing the screen and its
 * error button action to the navigator manager's validateAction, for use in flatMap.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.ErrorScreen
import jp.co.jalrelin.exreserve.screen.Screen

class ErrorScreenMapper(private val navigatorClient: NavigatorClient) : Function<ErrorScreen, ObservableSource<out Screen>> {
    override fun apply(s: ErrorScreen): ObservableSource<out Screen> = run {
        return@run navigatorClient.navigatorManager.validateAction(s, s.getErrorButtonAction())
    }
}
