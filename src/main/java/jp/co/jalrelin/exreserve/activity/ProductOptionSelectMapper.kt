/*
 * Handles one group of screens keyed by a Boolean. In the true group, each screen first sets the
 * activity's train time search view model. concatMap then replaces it with the activity's train
 * number input screens, and each of those sets the train number search view model.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class ProductOptionSelectMapper(
    val activity: NewPreOrderActivity,
    val language: LocalizeLanguage,
) : Function<GroupedObservable<Boolean, NormalScreen>, Observable<out NormalScreen>> {
    override fun apply(t: GroupedObservable<Boolean, NormalScreen>): Observable<out NormalScreen> {
        // Train time search screens: show them, then move on to the train number search
        if (t.key == true) {
            return t.doOnNext(TrainTimeSearchViewConsumer(this))
                .concatMap(TrainNumberSearchSource(this))
                .doOnNext(TrainNumberSearchViewConsumer(this))
        }

        // Other groups pass through unchanged; hide emits them as a plain Observable instead of
        // the GroupedObservable.
        return t.hide()
    }
}
