/*
 * Reads the paging values of the history search condition in a HistoryApiResponse and builds the
 * two requests that leave this page: the purchase history for a period and the change history.
 * Every paging value has a fallback, so the page can be built even when the condition block is
 * missing. Both requests carry the current page id and one of the two action ids in the companion.
 */
package jp.co.jalrelin.exreserve.screen.history

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 履歴遷移画面 (RSWP360A103): the paging of the history and the way to the purchase and change
 * history lists.
 */
class HistoryTransitionScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The cast throws for other response types, but the condition itself may be null, which the
     * fallbacks below handle.
     */
    private val condition = (page.response as HistoryApiResponse).getHistorySearchCondition()

    /**
     * With no condition block, the fallbacks read as page 1 of 1, with 0 for previousPage,
     * nextPage, stepCount and stepIndex.
     */
    val currentPage: Int = condition?.currentPage ?: 1
    val pageCount: Int = condition?.pageCount ?: 1
    val previousPage: Int = condition?.previousPage ?: 0
    val nextPage: Int = condition?.nextPage ?: 0
    val stepCount: Int = condition?.stepCount ?: 0
    val stepIndex: Int = condition?.stepIndex ?: 0

    /**
     * 購入履歴 (RSWP360A206) for the period; dates yyyyMMdd.
     */
    fun createPurchaseHistoryAction(startDate: String, endDate: String): Action =
        Action(HistoryApiRequest(page?.pageId, ACTION_PURCHASE_HISTORY).apply {
            // The this qualifier targets the request's properties, which the parameters of the
            // same name would otherwise shadow.
            this.startDate = startDate
            this.endDate = endDate
        })

    /**
     * 変更履歴 (RSWP360A104)
     */
    fun createChangeHistoryAction(): Action = Action(HistoryApiRequest(page?.pageId, ACTION_CHANGE_HISTORY))

    /**
     * Overrides parse directly, so a screen is always built.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            HistoryTransitionScreen(page, localizeMessageRepository)
    }

    /**
     * Both actions are built without a saveHistory argument, unlike the resend and receipt actions
     * elsewhere, which pass false.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_PURCHASE_HISTORY = "RSWP360AIDA206"
        const val ACTION_CHANGE_HISTORY = "RSWP360AIDA104"
    }
}
