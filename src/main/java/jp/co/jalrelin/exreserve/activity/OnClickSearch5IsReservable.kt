/*
 * Maps a train list to its reservable flag, usable as a filter or grouping key.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object OnClickSearch5IsReservable : Function<TrainListScreen, Boolean> {

    override fun apply(screen: TrainListScreen): Boolean {
        return screen.isReservable
    }
}
