/*
 * Casts each emitted Screen to ReserveTempHoldingScreen; BackFromProductSelect maps with it before
 * passing the screen to BackReserveTempHolding, which needs that type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal object ReserveTempHoldingScreenCast : Function<Screen, ReserveTempHoldingScreen> {
    override fun apply(it: Screen): ReserveTempHoldingScreen {
        return it as ReserveTempHoldingScreen
    }
}
