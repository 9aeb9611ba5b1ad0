/*
 * Pairs a RideICGuidanceScreen's localized message, captured once when the view is built, with the
 * credential type passed in. getMessage returns that message's text on each call.
 */
package jp.co.jalrelin.exreserve.viewmodel.rideic

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.rideic.RideICGuidanceScreen

class RideICGuidanceViewModel(screen: RideICGuidanceScreen, val credentialType: CredentialType) :
    Serializable {
    private val message: LocalizeMessage = screen.getLocalizeMessage()

    fun getMessage(): String {
        return message.getText()
    }
}
