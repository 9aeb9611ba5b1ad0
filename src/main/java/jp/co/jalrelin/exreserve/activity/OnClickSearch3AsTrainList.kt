/*
 * Narrows each Screen to TrainListScreen. Any other type throws ClassCastException and ends the
 * stream with an error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object OnClickSearch3AsTrainList : Function<Screen, TrainListScreen> {

    override fun apply(screen: Screen): TrainListScreen {
        return screen as TrainListScreen
    }
}
