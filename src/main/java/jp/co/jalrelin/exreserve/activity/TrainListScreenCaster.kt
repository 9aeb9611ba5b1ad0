/*
 * Casts a NormalScreen to TrainListScreen for a map step. Any other screen throws
 * ClassCastException, so TrainListScreenFilter should run first.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object TrainListScreenCaster : Function<NormalScreen, TrainListScreen> {
    override fun apply(t: NormalScreen): TrainListScreen {
        return t as TrainListScreen
    }
}
