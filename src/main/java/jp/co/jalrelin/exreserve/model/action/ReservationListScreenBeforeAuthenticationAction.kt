package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest

/**
 * Sends only deviceToken and userId; no login credentials are set.
 */
class ReservationListScreenBeforeAuthenticationAction(
    deviceToken: String,
    userId: String
) : Action(request = ModifyReserveApiRequest(null, null, null).apply {
    postAction = "RSWP230Control"
    postScreenId = "RSWP230A300"
    areaId = "RSWP230AIDA310"
    this.deviceToken = deviceToken
    this.userId = userId
})
