/*
 * Casts a Screen to ConfirmationNumberNonDeliveryReliefScreen so that the next RxJava step
 * receives that type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

object RequestOnetimeFromIssuanceOfQrCodeForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen :
    Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {

    /**
     * Any other screen type throws ClassCastException rather than yielding null.
     */
    private fun toConfirmationNumberNonDeliveryReliefScreen(screen: Screen) =
        screen as ConfirmationNumberNonDeliveryReliefScreen

    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen =
        toConfirmationNumberNonDeliveryReliefScreen(t)
}
