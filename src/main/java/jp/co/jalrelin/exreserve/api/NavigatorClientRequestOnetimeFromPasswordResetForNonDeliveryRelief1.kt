/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to
 * ConfirmationNumberNonDeliveryReliefScreen, so later steps can use that type's members.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

/**
 * [Screen]を[ConfirmationNumberNonDeliveryReliefScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeFromPasswordResetForNonDeliveryRelief1 :Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * No type check precedes the cast, so a different screen type throws ClassCastException, and
     * an RxJava operator passes that on as an error.
     */
    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen = t as ConfirmationNumberNonDeliveryReliefScreen
}
