/*
 * Ignores the incoming screen and replaces it with the navigator's local back step from the
 * pre-order advance page. It returns a source, so it suits flatMap.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

internal class OnClickSearch10NavigateNext(
    private val activity: ReserveActivity,
) : Function<Screen, ObservableSource<out Screen>> {

    override fun apply(screen: Screen): ObservableSource<out Screen> {
        return activity.navigatorClient.localBackFromPreOrderAdvance()
    }
}
