/*
 * Decides whether back navigation stops at a temp holding screen or continues past it through that
 * screen's own back action.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal class BackReserveTempHolding(private val flag: Boolean,
                                      private val client: NavigatorClient) : Function<ReserveTempHoldingScreen, ObservableSource<out Screen>>{
    override fun apply(s: ReserveTempHoldingScreen): ObservableSource<out Screen> {
        // With flag true the caller ends on the temp holding screen; with false,
        // s.createBackAction() is validated and the next screen is emitted.
        return if (flag) {
            Observable.just(s)
        } else {
            client.navigatorManager.validateAction(s, s.createBackAction())
        }
    }
}
