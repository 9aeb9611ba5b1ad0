/*
 * Casts a Screen to NormalScreen in an expression body; a screen of another type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object SendNumberNormalCast : Function<Screen, NormalScreen> {
    override fun apply(it: Screen) = it as NormalScreen
}
