/*
 * Narrows a Screen to SeatSelectScreen with an unchecked cast, so a different screen makes apply
 * throw ClassCastException instead of returning.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen

internal object SelectSeatSeatSelectFunction : Function<Screen, SeatSelectScreen> {
    override fun apply(screen: Screen): SeatSelectScreen {
        return screen as SeatSelectScreen
    }
}
