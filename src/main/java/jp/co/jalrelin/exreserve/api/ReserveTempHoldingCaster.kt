/*
 * Casts a Screen to ReserveTempHoldingScreen as an RxJava map function; a screen of another type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

object ReserveTempHoldingCaster : Function<Screen, ReserveTempHoldingScreen> {
    override fun apply(screen: Screen): ReserveTempHoldingScreen = run {
        return@run screen as ReserveTempHoldingScreen
    }
}
