/*
 * Sign-up request with fixed ids whose mail-address field holds "1" on the FOREIGN_ANDROID binary
 * and "0" otherwise.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class EnterUserInformationAction : Action(request = SignUpApiRequest(null, null, null).apply {
    controlId = "RSWP110Control"
    pageId = "RSWP110A242"
    actionId = "RSWP110AIDA210"
    setMailAddress(if (Binary.currentBinary() == Binary.FOREIGN_ANDROID) "1" else "0")
}) {
}
