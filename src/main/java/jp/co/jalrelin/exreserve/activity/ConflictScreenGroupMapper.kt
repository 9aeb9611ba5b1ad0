package jp.co.jalrelin.exreserve.activity

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observables.GroupedObservable

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class ConflictScreenGroupMapper(val activity: NewPreOrderActivity, val language: LocalizeLanguage) : Function<GroupedObservable<Boolean, NormalScreen>, Observable<out NormalScreen>> {

    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): Observable<out NormalScreen> {
        // Comparing with true also sends a null key to the else branch; only the true group builds
        // the time-search and then the number-search view model.
        return if (it.key == true) {
            it.c(ConflictTrainTimeSearchConsumer(this))
                    .b(ConflictTrainNumberSearchMapper(this))
                    .c(ConflictTrainNumberSearchConsumer(this))
        } else {
            it.e()
        }
    }
}
