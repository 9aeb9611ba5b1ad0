/*
 * Casts a Screen to SeatNoVacantScreen without testing the type; a different screen makes apply
 * throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

internal object SelectTrainSeatNoVacantCast : Function<Screen, SeatNoVacantScreen> {
    override fun apply(screen: Screen): SeatNoVacantScreen {
        return screen as SeatNoVacantScreen
    }
}
