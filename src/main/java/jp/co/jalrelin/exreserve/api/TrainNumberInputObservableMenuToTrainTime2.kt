/*
 * Works like TrainNumberInputObservableMenuToTrainTime: the menu screen argument is unused, and
 * each call returns whatever client.trainSearchScreen() yields.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainNumberInputObservableMenuToTrainTime2(
    private val client: NavigatorClient
) : Function<MenuScreen, ObservableSource<out TrainTimeSearchScreen>> {
    override fun apply(
        menuScreen: MenuScreen
    ): ObservableSource<out TrainTimeSearchScreen> {
        return client.trainSearchScreen()
    }
}
