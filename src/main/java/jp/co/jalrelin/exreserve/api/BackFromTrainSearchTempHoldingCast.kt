/*
 * Plain downcast from Screen to ReserveTempHoldingScreen: the input must already be that type, or
 * ClassCastException is thrown.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal object BackFromTrainSearchTempHoldingCast : Function<Screen, ReserveTempHoldingScreen> {

    override fun apply(t: Screen): ReserveTempHoldingScreen = t as ReserveTempHoldingScreen
}
