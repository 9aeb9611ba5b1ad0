/*
 * External-id login request with fixed ids that sends the site name, an app type and the stored
 * risk-based cookies.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdAuthApiRequest
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class ExternalIdLoginAction(cookie: RiskBasedCookie?, siteName: String) : Action(
    request = ExternalIdAuthApiRequest(null, null, null).apply {
        pageId = "RSWP130A000"
        actionId = "RSWP130AIDA001"
        controlId = "RSWP130Control"
        /**
         * appType is 1 on the foreign binary and 0 otherwise.
         */
        appType = if (Binary.isForeign) 1 else 0
        /**
         * A null cookie sends both cookie fields as empty strings.
         */
        riskBasedCookie = cookie?.decryptedCookie ?: ""
        riskBasedSessionCookie = cookie?.decryptedSessionCookie ?: ""
        this.siteName = siteName
    }
)
