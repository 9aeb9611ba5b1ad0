/*
 * Drops the time search screen it receives and returns the client's trainNumberInputScreen()
 * observable, moving a chain from time search to train number search.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainNumberInputObservableTimeToNumber(
    private val client: NavigatorClient
) : Function<TrainTimeSearchScreen, ObservableSource<out TrainNumberSearchScreen>> {

    override fun apply(
        trainTimeSearchScreen: TrainTimeSearchScreen
    ): ObservableSource<out TrainNumberSearchScreen> {
        return client.trainNumberInputScreen()
    }
}
