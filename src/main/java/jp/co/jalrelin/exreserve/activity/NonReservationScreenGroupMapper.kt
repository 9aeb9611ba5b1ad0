/*
 * Routes one Boolean-keyed group of screens: for the true group each screen builds the activity's
 * trainTimeSearchViewModel, then triggers train number search whose screens build
 * trainNumberSearchViewModel; other groups pass through.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class NonReservationScreenGroupMapper(
    val activity: NewPreOrderActivity,
    val language: LocalizeLanguage
)
    : Function<GroupedObservable<Boolean, NormalScreen>, Observable<out NormalScreen>> {

    override fun apply(
        it: GroupedObservable<Boolean, NormalScreen>
    ): Observable<out NormalScreen> {
        return if (it.key == true) {
            it.doOnNext(NonReservationTrainTimeSearchConsumer(this))
                .concatMap(NonReservationTrainNumberSearchMapper(this))
                .doOnNext(NonReservationTrainNumberSearchConsumer(this))
        } else {
            // hide() re-emits the group unchanged while concealing its GroupedObservable identity
            // from downstream.
            it.hide()
        }
    }
}
