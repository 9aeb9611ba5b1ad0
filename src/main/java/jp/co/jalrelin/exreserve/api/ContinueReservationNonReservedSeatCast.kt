/*
 * RxJava function that narrows a Screen to NonReservedSeatConfirmScreen; any other screen type
 * throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen

object ContinueReservationNonReservedSeatCast : Function<Screen, NonReservedSeatConfirmScreen> {
    override fun apply(screen: Screen): NonReservedSeatConfirmScreen = screen as NonReservedSeatConfirmScreen
}
