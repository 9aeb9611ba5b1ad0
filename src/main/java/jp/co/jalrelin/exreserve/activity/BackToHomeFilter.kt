/*
 * Passes a train time search screen only when the home-back type is ToNewReserve or
 * ToNewReserveAnother.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class BackToHomeFilter(private val type: ReserveActivity.HomeBackType) : Function<TrainTimeSearchScreen, Boolean> {

    private fun isNewReserveType(it: TrainTimeSearchScreen): Boolean {
        return type == ReserveActivity.HomeBackType.ToNewReserve || type == ReserveActivity.HomeBackType.ToNewReserveAnother
    }

    /**
     * The screen is not examined, so each instance passes all screens or none.
     */
    override fun apply(t: TrainTimeSearchScreen): Boolean = isNewReserveType(t)
}
