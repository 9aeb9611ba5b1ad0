/*
 * Wraps the modify-reserve response for the IC card guidance page. At construction it turns the
 * message ids in rideICSpecifiedInfo into one LocalizeMessage and keeps it for the view.
 * createConsentAction builds the follow-up request, whose page and action ids are the first two
 * entries of ApiRequestBase.RIDE_IC_CONSENT.
 */
package jp.co.jalrelin.exreserve.screen.rideic

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 登録IC乗車券指定（案内画面）(RSWP270A103): the guidance shown before a child's IC card is used.
 */
class RideICGuidanceScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Resolved once at construction. The cast throws ClassCastException when the page carries any
     * response other than ModifyReserveApiResponse, and a missing rideICSpecifiedInfo sends null
     * to the repository.
     */
    private val localizeMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(
        (page.response as ModifyReserveApiResponse).rideICSpecifiedInfo?.message
    )

    fun getLocalizeMessage(): LocalizeMessage = localizeMessage

    /**
     * 同意して指定へ: the answer is the specify page or the IC card page
     * (ApiRequestBase.isA101A110Route).
     */
    fun createConsentAction(): Action =
        Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_CONSENT[0], ApiRequestBase.RIDE_IC_CONSENT[1]))

    class Parser : ScreenParser() {
        // Builds a fresh screen from each parsed page, so nothing carries over from an earlier
        // page.
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideICGuidanceScreen(page, localizeMessageRepository)
    }
}
