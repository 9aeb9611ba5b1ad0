/*
 * Narrows the next Screen to TrainListScreen inside an RxJava map; a mismatched type throws
 * ClassCastException, and the stream errors.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

object TrainListScreenCaster : Function<Screen, TrainListScreen> {
    override fun apply(screen: Screen): TrainListScreen = run {
        return@run screen as TrainListScreen
    }
}
