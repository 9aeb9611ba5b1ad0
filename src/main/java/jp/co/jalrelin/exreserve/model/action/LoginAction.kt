/*
 * Builds the login auth request. The page and action ids are chosen by credential type, and the
 * request carries the identifier, password, keep-login flag, risk-based cookies and source site
 * name.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.Credential
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class LoginAction(
        keepLogin: Boolean,
        credential: Credential,
        cookie: RiskBasedCookie?,
        sourceSiteName: String
) : Action(
    request = AuthApiRequest(null, null, null).apply {
        /**
         * Each of the three credential types uses the same control id with its own page and action
         * id pair.
         */
        when (credential.type) {
            CredentialType.EXPRESS_RESERVE -> {
                pageId = "RSWP100A201"
                actionId = "RSWP100AIDA001"
                controlId = "RSWP100Control"
            }
            CredentialType.J_WEST -> {
                pageId = "RSWP100A203"
                actionId = "RSWP100AIDA002"
                controlId = "RSWP100Control"
            }
            CredentialType.SMART_EX -> {
                pageId = "RSWP100A211"
                actionId = "RSWP100AIDA008"
                controlId = "RSWP100Control"
            }
        }
        loginId = credential.identifier
        password = credential.password
        /**
         * The keep-login option is sent as 1 when true and 0 when false.
         */
        keepLoginFlag = if (keepLogin) 1 else 0
        /**
         * Without a stored cookie both cookie fields are sent as empty strings.
         */
        riskBasedCookie = cookie?.decryptedCookie ?: ""
        riskBasedSessionCookie = cookie?.decryptedSessionCookie ?: ""
        this.sourceSiteName = sourceSiteName
    }
)
