/*
 * Narrows a Screen to SeatSelectScreen with a plain cast, so a non-matching screen makes apply
 * throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen

internal object ShowOtherCarSeatsSeatSelectCast : Function<Screen, SeatSelectScreen> {
    override fun apply(screen: Screen): SeatSelectScreen {
        return screen as SeatSelectScreen
    }
}
