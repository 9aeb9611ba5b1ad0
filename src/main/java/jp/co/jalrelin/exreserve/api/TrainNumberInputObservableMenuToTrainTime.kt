/*
 * Ignores the incoming menu screen and returns the client's trainSearchScreen() observable,
 * letting a chain move on from the menu to a time search screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainNumberInputObservableMenuToTrainTime(
    private val client: NavigatorClient
) : Function<MenuScreen, ObservableSource<out TrainTimeSearchScreen>> {

    override fun apply(
        menuScreen: MenuScreen
    ): ObservableSource<out TrainTimeSearchScreen> {
        return client.trainSearchScreen()
    }
}
