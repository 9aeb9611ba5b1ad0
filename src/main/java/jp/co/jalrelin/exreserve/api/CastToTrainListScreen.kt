/*
 * Casts a Screen to TrainListScreen for an RxJava map step; any other screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

object CastToTrainListScreen: Function<Screen, TrainListScreen> {

    override fun apply(newScreen: Screen): TrainListScreen {
        return newScreen as TrainListScreen
    }
}
