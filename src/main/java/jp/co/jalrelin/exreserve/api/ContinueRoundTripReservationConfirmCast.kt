/*
 * RxJava function that narrows a Screen to ReserveConfirmScreen; a different screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen

object ContinueRoundTripReservationConfirmCast : Function<Screen, ReserveConfirmScreen> {
    override fun apply(screen: Screen): ReserveConfirmScreen = screen as ReserveConfirmScreen
}
