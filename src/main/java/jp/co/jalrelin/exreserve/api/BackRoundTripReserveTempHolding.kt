/*
 * With flag set, re-emits the temp holding screen unchanged; otherwise it validates that screen's
 * own back action through the navigator manager and emits the resulting screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal class BackRoundTripReserveTempHolding(private val flag: Boolean,
                                               private val client: NavigatorClient) : Function<ReserveTempHoldingScreen, ObservableSource<out Screen>>{
    override fun apply(s: ReserveTempHoldingScreen): ObservableSource<out Screen> {
        // Same branching as BackReserveTempHolding; only the class name differs.
        return if (flag) {
            Observable.just(s)
        } else {
            client.navigatorManager.validateAction(s, s.createBackAction())
        }
    }
}
