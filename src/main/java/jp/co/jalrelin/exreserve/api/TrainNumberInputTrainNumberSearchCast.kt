/*
 * Casts the received Screen to TrainNumberSearchScreen with no type test, so any other screen
 * makes apply throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

internal object TrainNumberInputTrainNumberSearchCast : Function<Screen, TrainNumberSearchScreen> {
    override fun apply(newScreen: Screen): TrainNumberSearchScreen {
        return newScreen as TrainNumberSearchScreen
    }
}
