/*
 * Reads the tempHoldingInformation block of a NewReserveApiResponse into one
 * ReserveTempHoldingInfo for the outward itinerary and, when present, one for the return
 * itinerary, along with two button flags. Every action is built by the private request helper. In
 * the change flow it sends a ModifyReserveApiRequest with the RSWP240 id; otherwise it sends a
 * NewReserveApiRequest with the RSWP200 id.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveTempHoldingInfo
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TempHoldingInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 仮押さえ画面 (RSWP200A100; 予約変更 RSWP240A100): the seats held for the outward and, for a round
 * trip, the return itinerary. Construction throws without the temporary holding information or its
 * outward itinerary.
 */
class ReserveTempHoldingScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type; a null block throws
     * IllegalArgumentException.
     */
    private val information: TempHoldingInformation = (page.response as NewReserveApiResponse).tempHoldingInformation
        ?: throw IllegalArgumentException("tempHoldingInformation is null")

    /**
     * A missing outward itinerary throws too; the return itinerary is optional.
     */
    val forwardInfo: ReserveTempHoldingInfo = toInfo(
        localizeMessageRepository,
        information.forward ?: throw IllegalArgumentException("forward is null")
    )
    val backwardInfo: ReserveTempHoldingInfo? = information.backward?.let { toInfo(localizeMessageRepository, it) }
    /**
     * Each button is shown only when its flag is 1.
     */
    val showBackwardReservationButton: Boolean = information.backwardReserveBtnFlg == 1
    val showNextButton: Boolean = information.nextBtnFlg == 1

    /**
     * The date goes through DateUtil.parseDate, and the holding counts as temporary only when
     * temporaryFlg is 1.
     */
    private fun toInfo(localizeMessageRepository: LocalizeMessageRepository, itinerary: TempHoldingInformation.Itinerary) =
        ReserveTempHoldingInfo(
            DateUtil.parseDate(itinerary.goDate),
            Passenger(itinerary.adultNum, itinerary.childNum),
            buildTransitDetails(localizeMessageRepository, itinerary.reservedInfo, true),
            itinerary.temporaryFlg == 1
        )

    /**
     * 次へ (予約内容の確認へ); with firstItineraryOnly only the outward itinerary is reserved.
     */
    fun createNextAction(firstItineraryOnly: Boolean): Action =
        Action(request(ACTION_NEXT, ACTION_NEXT_MODIFY).apply {
            // "1" asks to reserve only the outward itinerary; otherwise the field stays null.
            trainIndex = if (firstItineraryOnly) "1" else null
        })

    /**
     * 復路を予約する
     */
    fun createBackwardReservationAction(): Action = Action(request(ACTION_BACKWARD, ACTION_BACKWARD_MODIFY))

    /**
     * 戻る: the page before the holding (product or seat select) comes back.
     */
    fun createBackAction(): Action = Action(request(ACTION_BACK, ACTION_BACK_MODIFY), true)

    /**
     * The declared return type is NewReserveApiRequest, so the change-flow request is returned as
     * that type, and callers can set trainIndex on either request.
     */
    private fun request(actionId: String, modifyActionId: String): NewReserveApiRequest =
        if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, modifyActionId)
        } else {
            NewReserveApiRequest(page?.pageId, actionId)
        }

    /**
     * Construction can throw as described above, so parse can throw too.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ReserveTempHoldingScreen(page, localizeMessageRepository)
    }

    /**
     * Each action has a new-reservation id and a change id that differ only in the RSWP200 or
     * RSWP240 prefix.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_NEXT = "RSWP200AIDA011"
        const val ACTION_NEXT_MODIFY = "RSWP240AIDA011"
        const val ACTION_BACKWARD = "RSWP200AIDA012"
        const val ACTION_BACKWARD_MODIFY = "RSWP240AIDA012"
        const val ACTION_BACK = "RSWP200AIDA013"
        const val ACTION_BACK_MODIFY = "RSWP240AIDA013"
    }
}
