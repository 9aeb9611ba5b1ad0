package jp.co.jalrelin.exreserve.activity

import io.reactivex.functions.Function

import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

/**
 * Passes only when built with ToNewReserve or ToNewReserveAnother; the screen itself is not
 * inspected.
 */
internal class BackToHomeFilter(private val type: NewPreOrderActivity.HomeBackType) : Function<TrainTimeSearchScreen, Boolean> {

    private fun isNewReserveType(it: TrainTimeSearchScreen): Boolean {
        return type == NewPreOrderActivity.HomeBackType.ToNewReserve || type == NewPreOrderActivity.HomeBackType.ToNewReserveAnother
    }

    override fun apply(t: TrainTimeSearchScreen): Boolean = isNewReserveType(t)
}
