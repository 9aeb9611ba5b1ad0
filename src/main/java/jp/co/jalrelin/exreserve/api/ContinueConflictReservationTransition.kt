/*
 * Builds the continue action on a ReserveConflictScreen and submits it through the client's
 * navigatorManager for validation, returning the Observable of the next screen. The EquipmentCode
 * and NextType given at construction decide the two leading flags passed to createContinueAction,
 * while keepSeat is passed through unchanged in both branches.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel

class ContinueConflictReservationTransition(
    private val code: EquipmentCode,
    private val client: NavigatorClient,
    private val keepSeat: Boolean,
    private val type: ReserveConflictViewModel.NextType
) : Function<ReserveConflictScreen, ObservableSource<out Screen>> {
    override fun apply(s: ReserveConflictScreen): ObservableSource<out Screen> =
        if (code == EquipmentCode.FREE) {
            client.navigatorManager.validateAction(s, s.createContinueAction(false, false, keepSeat))
        } else {
            // Each leading flag is true only for its matching NextType, so at most one of them is
            // true; for example SeatSelect gives true, false.
            client.navigatorManager.validateAction(
                s, s.createContinueAction(
                    type == ReserveConflictViewModel.NextType.SeatSelect,
                    type == ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat,
                    keepSeat
                )
            )
        }
}
