/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to SeatNoVacantScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

/**
 * [Screen]を[SeatNoVacantScreen]にキャストする。
 */
internal object NavigatorClientReserveNonReservedSeat1 : Function<Screen, SeatNoVacantScreen> {

    /**
     * The cast is checked, so a screen of any other type throws ClassCastException.
     */
    override fun apply(t: Screen): SeatNoVacantScreen = t as SeatNoVacantScreen
}
