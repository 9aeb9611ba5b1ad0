/*
 * Shows the page that asks whether to continue with a non-reserved seat and builds its one
 * continue action. The page carries an optional message from the duplex check result of a
 * NewReserveApiResponse. The inherited isChangeFlow picks the request: a change posts a
 * ModifyReserveApiRequest and a new reservation a NewReserveApiRequest, each with the current page
 * id.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.LocalizeMessage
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
 * 自由席確認画面 (RSWP200A808; 予約変更 RSWP240A808)
 */
class NonReservedSeatConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Null when the response is of another type or the check result or its message is missing; as?
     * yields null here instead of throwing.
     */
    val message: LocalizeMessage? = (page.response as? NewReserveApiResponse)?.duplexCheckResult
        ?.message?.let { localizeMessageRepository.getMessagesByIds(it) }

    /**
     * 自由席で予約を続ける
     */
    fun createConfirmAction(): Action = Action(
        if (isChangeFlow) {
            // On the change flow the modify request and its own action id are used.
            ModifyReserveApiRequest(page?.pageId, ACTION_CONFIRM_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_CONFIRM)
        }
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            NonReservedSeatConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_CONFIRM = "RSWP200AIDA808"
        const val ACTION_CONFIRM_MODIFY = "RSWP240AIDA808"
    }
}
