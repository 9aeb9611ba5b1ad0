/*
 * Lets a screen through only when it is a NonReservedSeatConfirmScreen and the conflict's next
 * step is ProductSelectForNonReservedSeat; both conditions must hold.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel

internal class ConflictNonReservedSeatFilter(private val nextType: ReserveConflictViewModel.NextType) : Function<NormalScreen, Boolean> {

    private fun isNonReservedSeatConfirmNext(it: NormalScreen): Boolean {
        // A NonReservedSeatConfirmScreen with any other nextType yields false.
        return it is NonReservedSeatConfirmScreen && nextType == ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat
    }

    override fun apply(t: NormalScreen): Boolean = isNonReservedSeatConfirmNext(t)
}
