/*
 * Builds a sign-up API action whose request carries fixed control, page and action ids, plus an
 * English flag of "1" only on the FOREIGN_ANDROID binary.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class GetBlueGateStatusAction: Action(SignUpApiRequest(null, null, null)) {
    init {
        (request as SignUpApiRequest).apply {
            controlId = "RSWP110Control"
            pageId = "RSWP110A242"
            actionId = "RSWP110AIDA242"
            // 英語フラグ
            flagEnglishContsIch = if (Binary.currentBinary() == Binary.FOREIGN_ANDROID) "1" else "0"
        }
    }
}
