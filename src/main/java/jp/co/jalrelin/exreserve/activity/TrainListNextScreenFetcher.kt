/*
 * Ignores the content of each train list screen and returns the navigator's next-trains request
 * with the flag false, so the stream moves on to whatever that request emits.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal class TrainListNextScreenFetcher(private val activity: ReserveActivity)
    : Function<TrainListScreen, ObservableSource<out Screen>> {
    override fun apply(screen: TrainListScreen): ObservableSource<out Screen> = fetchNextScreen(screen)

    fun fetchNextScreen(screen: TrainListScreen) = activity.navigatorClient.nextTrains(false)
}
