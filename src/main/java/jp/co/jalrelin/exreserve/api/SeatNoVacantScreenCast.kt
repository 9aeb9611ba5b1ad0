/*
 * Casts each emitted Screen to SeatNoVacantScreen; a screen of any other type throws
 * ClassCastException, which surfaces as a stream error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

internal object SeatNoVacantScreenCast : Function<Screen, SeatNoVacantScreen> {
    override fun apply(screen: Screen): SeatNoVacantScreen {
        return screen as SeatNoVacantScreen
    }
}
