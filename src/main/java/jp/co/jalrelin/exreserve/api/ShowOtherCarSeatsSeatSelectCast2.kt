/*
 * Casts the received screen to SeatSelectScreen just as ShowOtherCarSeatsSeatSelectCast does; a
 * mismatched screen throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen

internal object ShowOtherCarSeatsSeatSelectCast2 : Function<Screen, SeatSelectScreen> {
    override fun apply(newScreen: Screen): SeatSelectScreen {
        return newScreen as SeatSelectScreen
    }
}
