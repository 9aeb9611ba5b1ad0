/*
 * Narrows a Screen to ProductSelectScreen by an unchecked cast; a screen of any other type throws
 * ClassCastException from apply.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object ShowSeatTableProductSelectCast : Function<Screen, ProductSelectScreen> {
    override fun apply(screen: Screen): ProductSelectScreen {
        return screen as ProductSelectScreen
    }
}
