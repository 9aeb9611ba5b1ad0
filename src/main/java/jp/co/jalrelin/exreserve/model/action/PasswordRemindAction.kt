package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class PasswordRemindAction(identification: Identification, cookie: RiskBasedCookie?) :
        Action(request = SignUpApiRequest(null, null, null).apply {
            /**
             * EXPRESS_RESERVE and J_WEST share screen A302. They differ only in area id and in
             * where the member id goes: address1 or nameLast.
             */
            when (identification.credentialType) {
                CredentialType.EXPRESS_RESERVE -> {
                    postAction = "RSWP110Control"
                    postScreenId = "RSWP110A302"
                    areaId = "RSWP110AIDA202"
                    postalCode = identification.postalCode
                    pref = identification.pref
                    address = identification.address
                    address1 = identification.memberId
                    billingZip = identification.billingZip
                    // Decrypted risk-based cookies travel in billingCity and billingAddress.
                    // Without a cookie, both are empty strings.
                    billingCity = cookie?.decryptedCookie ?: ""
                    billingAddress = cookie?.decryptedSessionCookie ?: ""
                }
                CredentialType.J_WEST -> {
                    postAction = "RSWP110Control"
                    postScreenId = "RSWP110A302"
                    areaId = "RSWP110AIDA204"
                    postalCode = identification.postalCode
                    pref = identification.pref
                    address = identification.address
                    nameLast = identification.memberId
                    billingZip = identification.billingZip
                    billingCity = cookie?.decryptedCookie ?: ""
                    billingAddress = cookie?.decryptedSessionCookie ?: ""
                }
                // SMART_EX uses screen A304, adds birth year and day, sends no billingZip, and
                // picks its area id by foreign build.
                CredentialType.SMART_EX -> {
                    postScreenId = "RSWP110A304"
                    areaId = if (Binary.isForeign()) "RSWP110AIDA804" else "RSWP110AIDA802"
                    postAction = "RSWP110Control"
                    postalCode = identification.postalCode
                    pref = identification.pref
                    address = identification.address
                    birthYear = identification.birthYear
                    birthDay = identification.birthDay
                    address1 = identification.memberId
                    billingCity = cookie?.decryptedCookie ?: ""
                    billingAddress = cookie?.decryptedSessionCookie ?: ""
                }
            }
        }
){
}
