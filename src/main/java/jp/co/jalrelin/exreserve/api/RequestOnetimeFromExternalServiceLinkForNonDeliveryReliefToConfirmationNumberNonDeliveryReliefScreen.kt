/*
 * Casts a Screen to ConfirmationNumberNonDeliveryReliefScreen so that a later RxJava step can use
 * that concrete type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

object RequestOnetimeFromExternalServiceLinkForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen :
    Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * Input of another screen type throws ClassCastException.
     */
    private fun toConfirmationNumberNonDeliveryReliefScreen(screen: Screen) =
        screen as ConfirmationNumberNonDeliveryReliefScreen

    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen =
        toConfirmationNumberNonDeliveryReliefScreen(t)
}
