/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to TrainListScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

/**
 *  [TrainListScreen]にキャストする
 */
internal object NavigatorClientSearchNextTrains3 : Function<Screen, TrainListScreen> {
    /**
     * If the screen is not a TrainListScreen, the cast throws ClassCastException.
     */
    override fun apply(newScreen: Screen): TrainListScreen = newScreen as TrainListScreen
}
