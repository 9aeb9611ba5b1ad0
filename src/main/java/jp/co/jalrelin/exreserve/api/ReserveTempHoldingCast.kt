/*
 * Narrows each emitted Screen to ReserveTempHoldingScreen with a hard cast; a screen of another
 * type fails with ClassCastException inside the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

internal object ReserveTempHoldingCast : Function<Screen, ReserveTempHoldingScreen> {
    override fun apply(it: Screen): ReserveTempHoldingScreen  {
        return it as ReserveTempHoldingScreen
    }
}
