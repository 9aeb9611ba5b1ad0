/*
 * Maps the usage-history list of a HistoryApiResponse to ChangeHistory items and builds the
 * request that opens one item's detail. A missing history block or a missing list gives an empty
 * list, so the page always has a list to show.
 */
package jp.co.jalrelin.exreserve.screen.history

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.history.ChangeHistory
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 変更履歴一覧画面 (RSWP360A104)
 */
class ChangeHistoryListScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException when the response is not a HistoryApiResponse.
     */
    val histories: List<ChangeHistory> = (page.response as HistoryApiResponse).getUsageHistory()?.historyList?.map {
        // Only usedDate is parsed into a Date; registerDate and registerTime are passed on as the
        // yyyyMMdd and HHmm strings they arrive as.
        ChangeHistory(it.reservedNumber, DateUtil.parseDate(it.usedDate), it.sequenceNumber, it.registerDate, it.registerTime)
    } ?: emptyList()

    /**
     * 変更履歴の詳細 (RSWP360A105); the index is zero-based and sent one-based.
     */
    fun createDetailAction(index: Int): Action =
        Action(HistoryApiRequest(page?.pageId, ACTION_DETAIL).apply { historyIndex = (index + 1).toString() })

    /**
     * Overrides parse directly, so a screen is always built.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ChangeHistoryListScreen(page, localizeMessageRepository)
    }

    /**
     * createDetailAction sends ACTION_DETAIL with a one-based historyIndex; for example, the third
     * row, index 2, is sent as "3".
     */
    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_DETAIL = "RSWP360AIDA105"
    }
}
