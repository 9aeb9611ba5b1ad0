/*
 * Narrows each emitted Screen to ProductSelectScreen for the next stages. A screen of any other
 * type throws ClassCastException, which RxJava passes on as an error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object OnClickSearch10AsProductSelect : Function<Screen, ProductSelectScreen> {

    override fun apply(screen: Screen): ProductSelectScreen {
        return screen as ProductSelectScreen
    }
}
