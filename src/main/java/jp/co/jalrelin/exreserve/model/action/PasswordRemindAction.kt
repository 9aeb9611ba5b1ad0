/*
 * Builds a password-recovery sign-up request whose page id, action id and fields depend on the
 * credential type. All three branches send postal code, prefecture and address. They also send the
 * cookie's decrypted values in the billing-city and billing-address fields, using empty strings
 * when the cookie is null. The branches differ in where the member id goes and in whether the
 * billing zip or the birth date is sent.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class PasswordRemindAction(identification: Identification, cookie: RiskBasedCookie?) :
        Action(request = SignUpApiRequest(null, null, null).apply {
            when (identification.credentialType) {
                // The member id goes in address1, and the billing zip is also sent.
                CredentialType.EXPRESS_RESERVE -> {
                    controlId = "RSWP110Control"
                    pageId = "RSWP110A302"
                    actionId = "RSWP110AIDA202"
                    setPostalCode(identification.postalCode)
                    pref = identification.pref
                    address = identification.address
                    setAddress1(identification.memberId)
                    setBillingZip(identification.billingZip)
                    setBillingCity(cookie?.decryptedCookie ?: "")
                    setBillingAddress(cookie?.decryptedSessionCookie ?: "")
                }
                // Shares page RSWP110A302 with EXPRESS_RESERVE but puts the member id in nameLast
                // under its own action id.
                CredentialType.J_WEST -> {
                    controlId = "RSWP110Control"
                    pageId = "RSWP110A302"
                    actionId = "RSWP110AIDA204"
                    setPostalCode(identification.postalCode)
                    pref = identification.pref
                    address = identification.address
                    nameLast = identification.memberId
                    setBillingZip(identification.billingZip)
                    setBillingCity(cookie?.decryptedCookie ?: "")
                    setBillingAddress(cookie?.decryptedSessionCookie ?: "")
                }
                // Sends birth year and day instead of the billing zip, keeps the member id in
                // address1, and picks the action id by whether the binary is foreign.
                CredentialType.SMART_EX -> {
                    pageId = "RSWP110A304"
                    actionId = if (Binary.isForeign) "RSWP110AIDA804" else "RSWP110AIDA802"
                    controlId = "RSWP110Control"
                    setPostalCode(identification.postalCode)
                    pref = identification.pref
                    address = identification.address
                    setBirthYear(identification.birthYear)
                    setBirthDay(identification.birthDay)
                    setAddress1(identification.memberId)
                    setBillingCity(cookie?.decryptedCookie ?: "")
                    setBillingAddress(cookie?.decryptedSessionCookie ?: "")
                }
            }
        }
){
}
