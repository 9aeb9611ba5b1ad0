/*
 * RxJava function that narrows a Screen to RefundPartConfirmScreen; any other screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartConfirmScreen

object ConfirmationRefundPartConfirmCast : Function<Screen, RefundPartConfirmScreen> {
    override fun apply(newScreen: Screen): RefundPartConfirmScreen = newScreen as RefundPartConfirmScreen
}
