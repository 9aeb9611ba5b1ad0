/*
 * Narrows a Screen to TrainTimeSearchScreen by an unchecked cast; a screen of another type makes
 * apply throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object TrainNumberInputTrainTimeSearchCast : Function<Screen, TrainTimeSearchScreen> {
    override fun apply(screen: Screen): TrainTimeSearchScreen {
        return screen as TrainTimeSearchScreen
    }
}
