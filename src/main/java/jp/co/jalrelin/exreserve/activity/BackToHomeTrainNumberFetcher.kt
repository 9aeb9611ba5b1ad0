/*
 * Maps each train-time search screen to the activity's navigator request for the train number
 * input screen. The incoming screen is never used, so every item starts the same request.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class BackToHomeTrainNumberFetcher(private val activity: ReserveActivity)
    : Function<TrainTimeSearchScreen, ObservableSource<out TrainNumberSearchScreen>> {

    override fun apply(screen: TrainTimeSearchScreen): ObservableSource<out TrainNumberSearchScreen> = fetchTrainNumberScreens(screen)

    fun fetchTrainNumberScreens(screen: TrainTimeSearchScreen) = activity.navigatorClient.trainNumberInputScreen()
}
