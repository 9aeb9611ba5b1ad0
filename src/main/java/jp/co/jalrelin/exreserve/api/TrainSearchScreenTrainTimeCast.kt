/*
 * Casts the received screen to TrainTimeSearchScreen without checking, so any other screen type
 * makes apply throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object TrainSearchScreenTrainTimeCast : Function<Screen, TrainTimeSearchScreen> {
    override fun apply(newScreen: Screen): TrainTimeSearchScreen {
        return newScreen as TrainTimeSearchScreen
    }
}
