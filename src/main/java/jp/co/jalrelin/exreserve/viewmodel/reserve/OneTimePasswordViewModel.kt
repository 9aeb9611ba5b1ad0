/*
 * Builds one-time password screen state from any NormalScreen. The caption message text is read
 * through the common screen type, while the two-factor method is read from whichever concrete
 * screen subtype is passed in.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.external_service_link.ExternalServiceLinkInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrOnetimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen

/**
 * The screen defaults to null, which gives an empty messageText and a null authMethod.
 */
class OneTimePasswordViewModel(screen: NormalScreen? = null) : Serializable {

    private var caption: Caption? = screen?.caption

    /**
     * Falls back to an empty string when the screen, caption or message is missing, so messageText
     * is never null.
     */
    val messageText: String = caption?.message?.getText() ?: ""

    /**
     * Each supported screen exposes its method under a different property, so the when checks the
     * runtime type; null or any unlisted type gives null. The first matching branch wins if one
     * listed type extends another.
     */
    val authMethod: TwoFactorAuthenticationMethod? = when (screen) {
        is TicketingQrOnetimeScreen -> {
            screen.noticeMethod
        }

        is SmsAuthenticationScreen -> {
            screen.authenticationMethod
        }

        is PasswordReminderInputOnetimeScreen -> {
            screen.authMethod
        }

        is AuthInputOnetimeScreen -> {
            screen.twoFactorMethod
        }

        is EditUserInputOnetimeScreen -> {
            screen.authMethod
        }

        is ExternalServiceLinkInputOnetimeScreen -> {
            screen.authMethod
        }

        else -> null
    }
}
