/*
 * Narrows an emitted Screen to RefundFeeConfirmScreen inside an RxJava operator; any other screen
 * type makes the cast throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundFeeConfirmScreen

object CastToRefundFeeConfirmScreen: Function<Screen, RefundFeeConfirmScreen> {

    override fun apply(t: Screen): RefundFeeConfirmScreen {
        return t as RefundFeeConfirmScreen
    }
}
