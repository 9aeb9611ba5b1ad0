/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to ReserveListScreen, the
 * reservation list type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

/**
 * [Screen]を[ReserveListScreen]にキャストする。
 */
internal object NavigatorClientReservationListScreen2 : Function<Screen, ReserveListScreen> {

    /**
     * If newScreen is another type, the cast throws ClassCastException and no partial result is
     * produced.
     */
    override fun apply(newScreen: Screen): ReserveListScreen =
            newScreen as ReserveListScreen
}
