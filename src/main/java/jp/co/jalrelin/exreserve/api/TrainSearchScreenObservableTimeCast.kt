/*
 * Narrows a Screen to TrainTimeSearchScreen with a plain cast; a mismatched screen makes apply
 * throw ClassCastException instead of returning.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object TrainSearchScreenObservableTimeCast : Function<Screen, TrainTimeSearchScreen> {
    override fun apply(screen: Screen): TrainTimeSearchScreen {
        return screen as TrainTimeSearchScreen
    }
}
