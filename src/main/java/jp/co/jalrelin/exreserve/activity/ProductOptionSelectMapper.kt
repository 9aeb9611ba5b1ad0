package jp.co.jalrelin.exreserve.activity

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observables.GroupedObservable
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * The helper consumers and source take this mapper as outer and read activity and language from
 * it.
 */
internal class ProductOptionSelectMapper(
    val activity: NewPreOrderActivity,
    val language: LocalizeLanguage,
) : Function<GroupedObservable<Boolean, NormalScreen>, Observable<out NormalScreen>> {
    override fun apply(t: GroupedObservable<Boolean, NormalScreen>): Observable<out NormalScreen> {
        // Train time search screens: show them, then move on to the train number search
        if (t.k() == true) {
            return t.c(TrainTimeSearchViewConsumer(this))
                .b(TrainNumberSearchSource(this))
                .c(TrainNumberSearchViewConsumer(this))
        }

        return t.e()
    }
}
