/*
 * Maps any incoming screen to the reservation list screen source, ignoring which screen arrived.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

class ReserveListScreenFetcher(private val activity: RideICActivity) :
    Function<Screen, ObservableSource<out ReserveListScreen>> {

    override fun apply(it: Screen): ObservableSource<out ReserveListScreen> {
        // The property is read from the activity's current navigator client on each call, not
        // captured at construction.
        return activity.navigatorClient.reservationListScreen
    }
}
