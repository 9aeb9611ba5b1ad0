/*
 * Replaces each incoming screen with the Observable from the activity's navigatorClient that
 * navigates to train number search; the incoming screen's content is not used.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

internal class ConflictTrainNumberSearchMapper(private val parent: ConflictScreenGroupMapper): Function<NormalScreen, Observable<TrainNumberSearchScreen>> {

    override fun apply(it: NormalScreen): Observable<TrainNumberSearchScreen> {
        return parent.activity.navigatorClient.navigateToTrainNumberSearch()
    }
}
