package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class EnterPersonalIdAction(identification: Identification) : Action(request = SignUpApiRequest(null, null, null).apply {
        postAction = "RSWP110Control"
        postScreenId = "RSWP110A201"
        areaId = "RSWP110AIDA212"
        postalCode = identification.postalCode
        pref = identification.pref
        address = identification.address
        /**
         * For EXPRESS_RESERVE the member id goes in address1, and for J_WEST it goes in nameLast.
         * Other types leave both fields and notificationFlag unset.
         */
        when (identification.credentialType) {
            CredentialType.EXPRESS_RESERVE -> {
                address1 = identification.memberId
                nameLast = ""
                notificationFlag = 1
            }
            CredentialType.J_WEST -> {
                address1 = ""
                nameLast = identification.memberId
                notificationFlag = 0
            }
            else -> {}
        }
        billingZip = identification.billingZip
})
