/*
 * Returns true only when the screen is a NonReservedSeatConfirmScreen and the next type given at
 * construction is ProductSelectForNonReservedSeat. Every other screen or next type gives false.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel

internal class ConflictReservationFilter(private val type: ReserveConflictViewModel.NextType)
    : Function<NormalScreen, Boolean> {
    override fun apply(screen: NormalScreen): Boolean = isNonReservedSeatConfirm(screen)

    fun isNonReservedSeatConfirm(screen: NormalScreen) = when {
        screen is NonReservedSeatConfirmScreen && type == ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat -> true
        else -> false
    }
}
