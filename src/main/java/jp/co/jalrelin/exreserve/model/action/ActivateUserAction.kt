/*
 * Sign-up request with fixed control, page and action ids that carries the activation parameters
 * in its campaign-code field.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

class ActivateUserAction(activateParameters: String) :
        Action(request = SignUpApiRequest(null, null, null).apply {
            controlId = "RSWP110Control"
            pageId = "RSWP110A228"
            actionId = "RSWP110AIDA228"
            setCampaignCode(activateParameters)

        })
