/*
 * Maps each menu screen to the train time search screen source from the activity's navigator
 * client; the menu screen's contents are not used.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

class TrainTimeSearchScreenFetcher(private val activity: RideICActivity) :
    Function<MenuScreen, ObservableSource<out TrainTimeSearchScreen>> {

    override fun apply(it: MenuScreen): ObservableSource<out TrainTimeSearchScreen> {
        // trainSearchScreen() is called anew for every menu emission.
        return activity.navigatorClient.trainSearchScreen()
    }
}
