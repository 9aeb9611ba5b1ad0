package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class EnterUserInformationAction : Action(request = SignUpApiRequest(null, null, null).apply {
    postAction = "RSWP110Control"
    postScreenId = "RSWP110A242"
    areaId = "RSWP110AIDA210"
    /**
     * Here mailAddress carries a build flag: "1" on foreign Android builds, otherwise "0".
     */
    mailAddress = if (Binary.currentBinary() == Binary.FOREIGN_ANDROID) "1" else "0"
}) {
}
