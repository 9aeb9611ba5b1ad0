/*
 * RxJava function that narrows a Screen to ReserveConflictScreen, throwing ClassCastException for
 * any other screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen

object ContinueConflictReservationCast : Function<Screen, ReserveConflictScreen> {
    override fun apply(screen: Screen): ReserveConflictScreen = screen as ReserveConflictScreen
}
