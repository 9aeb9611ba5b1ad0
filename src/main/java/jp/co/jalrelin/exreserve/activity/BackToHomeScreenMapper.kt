/*
 * Takes train-time search screens already split by a Boolean key, and the key's value picks the
 * branch. For the true group, the steps run in order for each item: first the time and
 * non-reserved search view models are set on the activity, then the train number input screen is
 * fetched, and only when that screen arrives is its view model set. The activity therefore holds
 * both sets after each emission.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

// For the new-reserve group, rebuilds the search view models and loads the train number screen; other groups pass through.
internal class BackToHomeScreenMapper(private val activity: ReserveActivity, private val language: LocalizeLanguage)
    : Function<GroupedObservable<Boolean, TrainTimeSearchScreen>, ObservableSource<out NormalScreen>> {
    override fun apply(group: GroupedObservable<Boolean, TrainTimeSearchScreen>): ObservableSource<out NormalScreen> = switchOnHomeBack(group)

    fun switchOnHomeBack(group: GroupedObservable<Boolean, TrainTimeSearchScreen>) = when (group.key) {
        true -> group.doOnNext(BackToHomeViewModelInitializer(activity, language))
                .flatMap(BackToHomeTrainNumberFetcher(activity))
                .doOnNext(BackToHomeTrainNumberInitializer(activity, language))
        else -> group.hide()
    }
}
