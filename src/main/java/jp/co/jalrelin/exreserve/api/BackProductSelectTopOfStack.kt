/*
 * Performs one extra local back only when the screen reached is still a product selection screen;
 * any other screen passes through unchanged.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal class BackProductSelectTopOfStack(private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>>{
    override fun apply(topOfStack: Screen): ObservableSource<out Screen> {
        return if (topOfStack is ProductSelectScreen) {
            client.navigatorManager.validateAction(topOfStack, LocalBackAction())
        } else {
            // Wrapping the screen in just lets BackSpecialDiscountResult, which comes next in
            // BackFromProductSelect's chain, receive it unchanged.
            Observable.just(topOfStack)
        }
    }
}
