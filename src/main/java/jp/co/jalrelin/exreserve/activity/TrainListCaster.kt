/*
 * Casts each screen to TrainListScreen with a plain as-cast, so any other screen type ends the
 * stream with ClassCastException.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object TrainListCaster : Function<Screen, TrainListScreen> {
    override fun apply(screen: Screen): TrainListScreen = castToTrainListScreen(screen)

    fun castToTrainListScreen(screen: Screen) = screen as TrainListScreen
}
