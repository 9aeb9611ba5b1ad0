/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to ReserveListScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

/**
 * [Screen]を[ReserveListScreen]にキャストする。
 */
internal object NavigatorClientReservationListScreenBeforeAuthentication1 : Function<Screen, ReserveListScreen> {
    /**
     * The parameter is named it, and a screen of another type makes the cast throw
     * ClassCastException.
     */
    override fun apply(it: Screen): ReserveListScreen = it as ReserveListScreen
}
