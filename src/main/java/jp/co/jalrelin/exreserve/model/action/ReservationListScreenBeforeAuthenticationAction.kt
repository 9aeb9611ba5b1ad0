/*
 * Modify-reserve request with fixed control, page and action ids that carries a device token and
 * user id.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest

class ReservationListScreenBeforeAuthenticationAction(
    deviceToken: String,
    userId: String
) : Action(request = ModifyReserveApiRequest(null, null, null).apply {
    controlId = "RSWP230Control"
    pageId = "RSWP230A300"
    actionId = "RSWP230AIDA310"
    this.deviceToken = deviceToken
    this.userId = userId
})
