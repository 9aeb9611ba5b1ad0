/*
 * Maps one screen to an observable of the next one; only the back case calls the navigator, and
 * every other path re-emits the input.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

// Leaves a temp holding screen through its back action unless told to stay on it.
internal class BackFromSpecialDiscountInfoScreenStep(
    private val skipTempHolding: Boolean,
    private val client: NavigatorClient
) : Function<Screen, ObservableSource<out Screen>> {

    override fun apply(s: Screen): ObservableSource<out Screen> {
        // With skipTempHolding true, even a temp holding screen is kept as it is.
        if (s is ReserveTempHoldingScreen && !skipTempHolding) {
            return client.navigatorManager.validateAction(s, s.createBackAction())
        }
        return Observable.just(s)
    }
}
