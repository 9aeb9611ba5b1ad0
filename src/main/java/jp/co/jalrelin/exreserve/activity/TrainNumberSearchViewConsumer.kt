package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class TrainNumberSearchViewConsumer(
    private val outer: ProductOptionSelectMapper
) : Consumer<TrainNumberSearchScreen> {
    override fun accept(t: TrainNumberSearchScreen) {
        val activity = outer.activity
        // A new view model is built for each screen that arrives; the activity is its context.
        activity.trainNumberSearchViewModel =
            TrainNumberSearchViewModel(
                activity,
                t,
                outer.language
            )
    }

}
