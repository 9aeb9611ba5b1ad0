/*
 * Decides from the back type given at construction whether a train-time search screen goes to the
 * new-reserve group. The screen is never read, so every item gets the same answer.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class BackToHomeNewReserveFilter(private val type: ReserveActivity.HomeBackType)
    : Function<TrainTimeSearchScreen, Boolean> {
    override fun apply(screen: TrainTimeSearchScreen): Boolean = isNewReserveHome(screen)

    fun isNewReserveHome(screen: TrainTimeSearchScreen) = when (type) {
        ReserveActivity.HomeBackType.ToNewReserve, ReserveActivity.HomeBackType.ToNewReserveAnother -> true
        else -> false
    }
}
