/*
 * Maps each screen of the true group to the navigatorClient's train number search Observable; the
 * input screen is ignored, and concatMap in the parent runs these navigations in order.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

internal class NonReservationTrainNumberSearchMapper(private val parent: NonReservationScreenGroupMapper)
    : Function<NormalScreen, Observable<TrainNumberSearchScreen>> {

    override fun apply(
        it: NormalScreen
    ): Observable<TrainNumberSearchScreen> {
        return parent.activity.navigatorClient.navigateToTrainNumberSearch()
    }
}
