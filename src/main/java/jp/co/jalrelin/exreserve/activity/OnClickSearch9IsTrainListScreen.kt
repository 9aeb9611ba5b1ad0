/*
 * Returns true only for a train list screen, for filtering or grouping mixed screens.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object OnClickSearch9IsTrainListScreen : Function<Screen, Boolean> {

    override fun apply(screen: Screen): Boolean {
        return screen is TrainListScreen
    }
}
