/*
 * Backs out of a train list screen with two local backs in a row, the second through
 * BackLocalBackAfterTrainList; any other screen is re-emitted unchanged.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal class BackTrainListOrJust(private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>>{
    override fun apply(it: Screen): ObservableSource<out Screen> {
        return if (it is TrainListScreen) {
            client.navigatorManager.validateAction(it, LocalBackAction())
                    .flatMap(BackLocalBackAfterTrainList(client))
        } else {
            Observable.just(it)
        }
    }
}
