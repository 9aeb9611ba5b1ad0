/*
 * Converts an arriving MenuScreen into the train time search step: as an RxJava Function it
 * returns the client's train search screen source in place of the menu screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainSearchScreenObservableFunction(
    private val client: NavigatorClient
) : Function<MenuScreen, ObservableSource<out TrainTimeSearchScreen>> {
    override fun apply(it: MenuScreen): ObservableSource<out TrainTimeSearchScreen> {
        // The MenuScreen argument is not read; each apply call just returns whatever
        // client.trainSearchScreen() produces.
        return client.trainSearchScreen()
    }
}
