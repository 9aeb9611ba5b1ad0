/*
 * Casts each emitted Screen to ReserveTempHoldingScreen; if the screen is of any other type, the
 * cast throws ClassCastException and the stream errors.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal object ReserveTempHoldingCastFromSeat : Function<Screen, ReserveTempHoldingScreen> {
    override fun apply(screen: Screen): ReserveTempHoldingScreen {
        return screen as ReserveTempHoldingScreen
    }
}
