/*
 * RxJava function that narrows a Screen to RefundPartFeeConfirmScreen; a mismatched screen throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartFeeConfirmScreen

object ConfirmationRefundPartFeeConfirmCast : Function<Screen, RefundPartFeeConfirmScreen> {
    override fun apply(screen: Screen): RefundPartFeeConfirmScreen = screen as RefundPartFeeConfirmScreen
}
