/*
 * RxJava Function that casts a Screen to CreditCardInputScreen; a screen of another type makes the
 * cast throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardInputScreen

object CastToCreditCardInputScreen: Function<Screen, CreditCardInputScreen> {

    override fun apply(t: Screen): CreditCardInputScreen {
        return t as CreditCardInputScreen
    }
}
