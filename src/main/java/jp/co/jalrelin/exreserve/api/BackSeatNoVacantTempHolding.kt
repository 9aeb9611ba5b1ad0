/*
 * Either stops on the temp holding screen or backs out of it: flag true re-emits the screen, and
 * false validates the screen's createBackAction through the navigator manager.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal class BackSeatNoVacantTempHolding(private val flag: Boolean,
                                           private val client: NavigatorClient
                                           ) : Function<ReserveTempHoldingScreen, ObservableSource<out Screen>>{
    override fun apply(s: ReserveTempHoldingScreen): ObservableSource<out Screen> {
        // Same logic as BackReserveTempHolding and BackRoundTripReserveTempHolding.
        return if (flag) {
            Observable.just(s)
        } else {
            client.navigatorManager.validateAction(s, s.createBackAction())
        }
    }
}
