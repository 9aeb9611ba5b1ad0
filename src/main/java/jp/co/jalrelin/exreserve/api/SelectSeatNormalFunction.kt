/*
 * Narrows a Screen to NormalScreen for an RxJava chain; any other screen type throws
 * ClassCastException from apply.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object SelectSeatNormalFunction : Function<Screen, NormalScreen> {
    override fun apply(screen: Screen): NormalScreen {
        return screen as NormalScreen
    }
}
