/*
 * Validates a LocalBackAction on each screen it receives; BackTrainListOrJust runs it after a
 * first local back from a train list, so two backs occur.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen

internal class BackLocalBackAfterTrainList(private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>>{
    override fun apply(screen: Screen): ObservableSource<out Screen> {
        return client.navigatorManager.validateAction(screen, LocalBackAction())
    }
}
