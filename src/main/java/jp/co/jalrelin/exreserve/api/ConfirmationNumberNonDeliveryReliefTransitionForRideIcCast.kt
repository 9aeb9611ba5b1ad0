/*
 * RxJava function that narrows a Screen emitted by a transition to
 * ConfirmationNumberNonDeliveryReliefScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

object ConfirmationNumberNonDeliveryReliefTransitionForRideIcCast : Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * The unchecked cast throws ClassCastException when a different screen arrives.
     */
    override fun apply(newScreen: Screen): ConfirmationNumberNonDeliveryReliefScreen = newScreen as ConfirmationNumberNonDeliveryReliefScreen
}
