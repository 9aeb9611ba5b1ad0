/*
 * Works like TrainNumberInputObservableTimeToNumber: the time search screen argument is unused,
 * and each call returns whatever client.trainNumberInputScreen() yields.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainNumberInputObservableTimeToNumber2(
    private val client: NavigatorClient
) : Function<TrainTimeSearchScreen, ObservableSource<out TrainNumberSearchScreen>> {
    override fun apply(
        trainTimeSearchScreen: TrainTimeSearchScreen
    ): ObservableSource<out TrainNumberSearchScreen> {
        return client.trainNumberInputScreen()
    }
}
