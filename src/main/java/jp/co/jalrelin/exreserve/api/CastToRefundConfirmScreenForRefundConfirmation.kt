/*
 * Casts a Screen to RefundConfirmScreen as an RxJava Function; when used in map, a wrong screen
 * type becomes a ClassCastException error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen

object CastToRefundConfirmScreenForRefundConfirmation: Function<Screen, RefundConfirmScreen> {

    override fun apply(newScreen: Screen): RefundConfirmScreen {
        return newScreen as RefundConfirmScreen
    }
}
