/*
 * For any emitted screen, asks the navigator manager to validate a back action against it and
 * returns the resulting screen observable.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen

internal class TrainSearchScreenObservableBack(private val client: NavigatorClient) :
    Function<Screen, ObservableSource<out Screen>> {

    override fun apply(screen: Screen): ObservableSource<out Screen> {
        // A new LocalBackAction is built on every call, so calls for different screens never share
        // one action object.
        return client.navigatorManager.validateAction(
            screen,
            LocalBackAction()
        )
    }
}
