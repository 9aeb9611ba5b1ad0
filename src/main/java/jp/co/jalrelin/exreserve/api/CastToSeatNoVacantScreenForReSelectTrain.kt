/*
 * RxJava Function that casts an emitted Screen to SeatNoVacantScreen; any other screen type makes
 * the cast throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

object CastToSeatNoVacantScreenForReSelectTrain: Function<Screen, SeatNoVacantScreen> {

    override fun apply(t: Screen): SeatNoVacantScreen {
        return t as SeatNoVacantScreen
    }
}
