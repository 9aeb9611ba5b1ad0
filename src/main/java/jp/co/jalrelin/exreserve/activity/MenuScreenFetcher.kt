/*
 * Turns each reservation list screen into the menu screen source from the activity's navigator
 * client, so a list emission is followed by a menu fetch.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

class MenuScreenFetcher(private val activity: RideICActivity) :
    Function<ReserveListScreen, ObservableSource<out MenuScreen>> {

    override fun apply(it: ReserveListScreen): ObservableSource<out MenuScreen> {
        // The client is read from the activity on each call, not at construction.
        return activity.navigatorClient.menuScreenObservable()
    }
}
