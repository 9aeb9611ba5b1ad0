/*
 * Casts each emitted Screen to ProductSelectScreen; a screen of another type throws
 * ClassCastException and ends the stream with an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object ProductSelectScreenCast : Function<Screen, ProductSelectScreen> {
    override fun apply(it: Screen): ProductSelectScreen {
        return it as ProductSelectScreen
    }
}
