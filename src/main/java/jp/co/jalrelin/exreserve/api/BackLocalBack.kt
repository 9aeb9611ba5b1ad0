/*
 * Maps each emitted screen to the stream that comes from validating a LocalBackAction against it
 * through the client's navigator manager.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen

internal class BackLocalBack(private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>>{
    override fun apply(screen: Screen): ObservableSource<out Screen> {
        return client.navigatorManager.validateAction(screen, LocalBackAction())
    }
}
