/*
 * Builds a new TrainTimeSearchViewModel from each screen, the activity and the mapper's language,
 * and stores it on the activity. ProductOptionSelectMapper runs it on the true group before
 * switching to train number search.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class TrainTimeSearchViewConsumer(private val outer: ProductOptionSelectMapper) : Consumer<NormalScreen> {
    override fun accept(t: NormalScreen) {
        // Each call replaces the earlier view model, so the activity keeps the one for the latest
        // screen.
        val activity = outer.activity
        // Any non-TrainTimeSearchScreen fails the cast and throws before the view model is set.
        activity.trainTimeSearchViewModel =
            TrainTimeSearchViewModel(
                activity,
                t as TrainTimeSearchScreen,
                outer.language
            )
    }
}
