/*
 * RxJava function that narrows a Screen to ReserveTempHoldingScreen; any other screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

object ContinueRoundTripReservationTempHoldingCast : Function<Screen, ReserveTempHoldingScreen> {
    override fun apply(screen: Screen): ReserveTempHoldingScreen = screen as ReserveTempHoldingScreen
}
