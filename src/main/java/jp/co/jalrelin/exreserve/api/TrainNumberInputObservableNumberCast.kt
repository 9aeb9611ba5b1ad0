/*
 * Narrows a Screen to TrainNumberSearchScreen by an unchecked cast; a different screen type makes
 * apply throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

internal object TrainNumberInputObservableNumberCast : Function<Screen, TrainNumberSearchScreen> {
    override fun apply(screen: Screen): TrainNumberSearchScreen {
        return screen as TrainNumberSearchScreen
    }
}
