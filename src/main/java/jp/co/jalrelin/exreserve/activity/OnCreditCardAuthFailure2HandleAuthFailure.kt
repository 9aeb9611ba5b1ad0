/*
 * Reacts to a credit card authorization failure once a screen arrives. The screen itself is
 * ignored, and the error captured at construction decides what is shown.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.Screen

internal class OnCreditCardAuthFailure2HandleAuthFailure(
    private val error: NavigatorError,
    private val activity: ReserveActivity
) : Consumer<Screen> {

    override fun accept(screen: Screen) {
        // The two alert types open an error dialog keyed by the last login credential type. Every
        // other error type goes to the activity's general navigator error handling.
        when (error.type) {
            NavigatorErrorType.ALERT_ERROR,
            NavigatorErrorType.ALERT_CARD_INPUT_INVALID ->
                activity.showErrorDialog(
                    screenKey = activity.userAccountManager.lastLoginCredentialType,
                    error = error
                )
            else -> activity.onNavigatorError(error)
        }
    }
}
