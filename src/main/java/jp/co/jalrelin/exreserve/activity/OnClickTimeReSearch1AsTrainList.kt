/*
 * Narrows each Screen to TrainListScreen. Any other type throws ClassCastException, ending the
 * stream with an error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object OnClickTimeReSearch1AsTrainList : Function<Screen, TrainListScreen> {

    override fun apply(screen: Screen): TrainListScreen {
        return screen as TrainListScreen
    }
}
