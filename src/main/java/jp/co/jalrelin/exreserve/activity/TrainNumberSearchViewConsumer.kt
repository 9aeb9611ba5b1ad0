package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class TrainNumberSearchViewConsumer(
    private val outer: ProductOptionSelectMapper
) : Consumer<TrainNumberSearchScreen> {
    override fun accept(t: TrainNumberSearchScreen) {
        val activity = outer.activity
        // isAdvancePreOrder() and searchParams are read when each screen arrives, so later changes
        // affect only later screens.
        activity.setTrainNumberSearchViewModel(
            TrainNumberSearchViewModel(
                t,
                outer.language,
                activity.isAdvancePreOrder(),
                activity.searchParams
            )
        )
    }

}
