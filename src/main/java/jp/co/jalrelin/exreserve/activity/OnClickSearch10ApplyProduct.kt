package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal class OnClickSearch10ApplyProduct(
    private val activity: ReserveActivity
) : Consumer<ProductSelectScreen> {

    override fun accept(screen: ProductSelectScreen) {
        // The train list is assigned first, so it is already in place when
        // onPassengerCountsChanged runs.
        activity.trainList = screen.trainList
        // The product page carries no departure date, so the one shown stays.
        activity.onPassengerCountsChanged(
            screen.adultCount,
            screen.childCount,
            null
        )
    }
}
