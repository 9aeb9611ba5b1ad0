/*
 * Casts an emitted Screen to NormalScreen; no type test is made, so other screens throw
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object ShowSeatTableNormalCast : Function<Screen, NormalScreen> {
    override fun apply(screen: Screen): NormalScreen {
        return screen as NormalScreen
    }
}
