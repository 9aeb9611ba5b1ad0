/*
 * Narrows a Screen to RefundCompleteScreen for an RxJava map step; a screen of any other type
 * throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundCompleteScreen

object CastToRefundCompleteScreen: Function<Screen, RefundCompleteScreen> {
    override fun apply(newScreen: Screen): RefundCompleteScreen {
        return newScreen as RefundCompleteScreen
    }
}
