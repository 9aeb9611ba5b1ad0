/*
 * Routes one Boolean-keyed group of screens: the true group drives train time search into train
 * number search, setting both view models on the activity, and other groups pass through
 * unchanged.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class ConflictScreenGroupMapper(val activity: NewPreOrderActivity, val language: LocalizeLanguage) : Function<GroupedObservable<Boolean, NormalScreen>, Observable<out NormalScreen>> {

    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): Observable<out NormalScreen> {
        return if (it.key == true) {
            // concatMap waits for each navigation to complete before the next screen starts one.
            it.doOnNext(ConflictTrainTimeSearchConsumer(this))
                    .concatMap(ConflictTrainNumberSearchMapper(this))
                    .doOnNext(ConflictTrainNumberSearchConsumer(this))
        } else {
            it.hide()
        }
    }
}
