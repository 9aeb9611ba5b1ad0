/*
 * Ignores the emitted screen and returns the navigator's continue-non-reserved-seat request for
 * the activity's current flow type, which is read as each item arrives.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class ConflictReservationFetcher(private val activity: ReserveActivity)
    : Function<NormalScreen, ObservableSource<out NormalScreen>> {
    override fun apply(screen: NormalScreen): ObservableSource<out NormalScreen> = fetchConflictReservation(screen)

    fun fetchConflictReservation(screen: NormalScreen) = activity.navigatorClient.continueReservationNonReservedSeat(activity.currentFlow.flowType())
}
