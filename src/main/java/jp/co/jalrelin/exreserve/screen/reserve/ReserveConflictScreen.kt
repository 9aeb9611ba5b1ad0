package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 予約競合画面 (RSWP200A813; 予約変更 RSWP240A813): a reservation for the same time exists already.
 */
class ReserveConflictScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val result = (page.response as NewReserveApiResponse).duplexCheckResult

    val message: LocalizeMessage? = result?.message?.let { localizeMessageRepository.getMessagesByIds(it) }

    /** 重複している予約の列車 */
    val trains: List<Train> = result?.trainList?.map { BaseReserveInformationScreen.toTrain(it) } ?: emptyList()

    /**
     * 予約を続ける: to the seat map, to the non-reserved seat products, or on to the product
     * select; keepSeat keeps the conflicting reservation.
     */
    fun createContinueAction(toSeatSelect: Boolean, toNonReservedSeat: Boolean, keepSeat: Boolean): Action {
        val request = if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_CONTINUE_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_CONTINUE)
        }
        return Action(request.apply {
            fixedSeat = if (toSeatSelect) "1" else "0"
            unreserved = if (toNonReservedSeat) "1" else "0"
            this.keepSeat = if (keepSeat) "1" else "0"
        })
    }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ReserveConflictScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_CONTINUE = "RSWP200AIDA813"
        const val ACTION_CONTINUE_MODIFY = "RSWP240AIDA813"
    }
}
