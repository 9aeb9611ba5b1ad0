package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class ActivateUserAction(activateParameters: String) :
        Action(request = SignUpApiRequest(null, null, null).apply {
            postAction = "RSWP110Control"
            postScreenId = "RSWP110A228"
            areaId = "RSWP110AIDA228"
            /**
             * The activation parameters travel in the campaignCode field of the sign-up request.
             */
            campaignCode = activateParameters

        })
