/*
 * Ignores the train list it receives and asks the navigator for the next trains, passing false. It
 * returns that source for flatMap to follow.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal class OnClickSearch6NavigateToNext(
    private val activity: ReserveActivity
) : Function<TrainListScreen, ObservableSource<out Screen>> {

    override fun apply(screen: TrainListScreen): ObservableSource<out Screen> {
        return activity.navigatorClient.nextTrains(false)
    }
}
