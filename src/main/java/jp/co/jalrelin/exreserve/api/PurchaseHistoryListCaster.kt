/*
 * Casts the next Screen to PurchaseHistoryListScreen for an RxJava map step; any other screen type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.history.PurchaseHistoryListScreen

object PurchaseHistoryListCaster : Function<Screen, PurchaseHistoryListScreen> {
    override fun apply(newScreen: Screen): PurchaseHistoryListScreen = run {
        return@run newScreen as PurchaseHistoryListScreen
    }
}
