/*
 * Builds an auth request to recover a user's id. The ids and the fields sent depend on the
 * credential type in the Identification.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest

class IDRemindAction(identification: Identification) :
        Action(request = AuthApiRequest(null, null, null).apply {
            /**
             * SMART_EX sends birth date, postal code and address details. Every other type uses a
             * separate page and action and sends only the mail address.
             */
            when (identification.credentialType) {
                CredentialType.SMART_EX -> {
                    controlId = "RSWP100Control"
                    pageId = "RSWP100A503"
                    // The foreign binary uses a different action id on the same page.
                    actionId = if (Binary.isForeign) "RSWP100AIDA505" else "RSWP100AIDA503"
                    birthYear = identification.birthYear
                    birthDay = identification.birthDay
                    postalCode = identification.postalCode
                    pref = identification.pref
                    address = identification.address
                }
                else -> {
                    controlId = "RSWP100Control"
                    pageId = "RSWP100A501"
                    actionId = "RSWP100AIDA501"
                    mailAddress = identification.mailAddress
                }
            }
        }) {
}
