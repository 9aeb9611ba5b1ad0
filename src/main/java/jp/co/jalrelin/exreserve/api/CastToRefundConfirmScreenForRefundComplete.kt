/*
 * RxJava Function that casts a Screen to RefundConfirmScreen; an emitted screen of a different
 * type throws ClassCastException, which the stream reports as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen

object CastToRefundConfirmScreenForRefundComplete: Function<Screen, RefundConfirmScreen> {

    override fun apply(t: Screen): RefundConfirmScreen {
        return t as RefundConfirmScreen
    }
}
