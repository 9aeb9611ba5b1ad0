/*
 * Sign-up request with fixed ids that sends postal code, prefecture, address and billing zip from
 * an Identification, and places the member id according to credential type.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class EnterPersonalIdAction(identification: Identification) : Action(request = SignUpApiRequest(null, null, null).apply {
        controlId = "RSWP110Control"
        pageId = "RSWP110A201"
        actionId = "RSWP110AIDA212"
        setPostalCode(identification.postalCode)
        pref = identification.pref
        address = identification.address
        /**
         * EXPRESS_RESERVE puts the member id in address1 with notification flag 1, and J_WEST puts
         * it in nameLast with flag 0. Other types set none of these three fields.
         */
        when (identification.credentialType) {
            CredentialType.EXPRESS_RESERVE -> {
                setAddress1(identification.memberId)
                nameLast = ""
                setNotificationFlag(1)
            }
            CredentialType.J_WEST -> {
                setAddress1("")
                nameLast = identification.memberId
                setNotificationFlag(0)
            }
            else -> {}
        }
        setBillingZip(identification.billingZip)
})
