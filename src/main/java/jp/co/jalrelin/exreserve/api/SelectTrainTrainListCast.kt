/*
 * Narrows an emitted Screen to TrainListScreen by an unchecked cast that throws ClassCastException
 * for any other screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object SelectTrainTrainListCast : Function<Screen, TrainListScreen> {
    override fun apply(screen: Screen): TrainListScreen {
        return screen as TrainListScreen
    }
}
