/*
 * Builds the purchase history list page from a HistoryApiResponse. The search condition supplies
 * the period, the display flags and the header and footer messages. The purchase list is mapped to
 * HistoryDetail rows, and each row wraps a History. Message ids are resolved through the
 * repository at construction, and localize later converts both the page and every row. The search
 * action and the receipt action both carry the current page id; the receipt action is built with
 * saveHistory false.
 */
package jp.co.jalrelin.exreserve.screen.history

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.ReceiptDispType
import jp.co.jalrelin.exreserve.model.history.History
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 購入履歴一覧画面 (RSWP360A206)
 */
class PurchaseHistoryListScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type; the response is kept so that
     * both the condition and the purchase list can be read from it.
     */
    private val response = page.response as HistoryApiResponse
    /**
     * The condition may be null; every field derived from it below has a fallback.
     */
    private val condition = response.getHistorySearchCondition()

    /**
     * A missing period reads as empty strings rather than null.
     */
    val startDate: String = condition?.startDate ?: ""
    val endDate: String = condition?.endDate ?: ""
    /**
     * Comparing the Int? with 1 makes null and 0 both false; for example, filteredFlg 1 gives
     * true, and a missing condition gives false.
     */
    val isFiltered: Boolean = condition?.filteredFlg == 1
    val isSorted: Boolean = condition?.sortedFlg == 1
    val isExpanded: Boolean = condition?.expandedFlg == 1
    /**
     * A null id gives an empty message, so the header and footer are never null.
     */
    val headerMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(condition?.headerMessage)
    val footerMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(condition?.footerMessage)

    /**
     * A missing purchase block or list gives an empty list.
     */
    val histories: List<HistoryDetail> = response.getPurchaseHistory()?.historyList?.map {
        // An empty usedDate becomes null instead of reaching parseDate. A null row message stays
        // null, unlike the page messages above. Each price is wrapped as Price(it.price). The
        // transit list is always empty here, and transitCount is passed on as sent.
        HistoryDetail(
            History(
                it.reservedNumber,
                it.detailDate,
                UseTypeCode.fromCode(it.useType),
                it.usedDate?.takeIf { date -> date.isNotEmpty() }?.let { date -> DateUtil.parseDate(date) },
                it.fromStation?.let { code -> StationCode.fromCode(code) },
                it.toStation?.let { code -> StationCode.fromCode(code) },
                it.remarks
            ),
            it.message?.let { id -> localizeMessageRepository.getMessagesByIds(id) },
            it.personalCardNumber,
            ReceiptDispType.valueBy(it.receiptDispType),
            it.displayDate,
            Price(it.price),
            it.creditCardCompany,
            it.creditCardNumber,
            emptyList(),
            it.transitCount
        )
    } ?: emptyList()

    /**
     * super.localize runs first, then each row is converted with the same converter; rows added to
     * histories would be left unconverted without this loop.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        histories.forEach { it.localize(converter) }
    }

    /**
     * 期間を変えて検索する; dates yyyyMMdd.
     */
    fun createSearchAction(startDate: String, endDate: String): Action =
        Action(HistoryApiRequest(page?.pageId, ACTION_SEARCH).apply {
            // The this qualifier targets the request's properties rather than the shadowing
            // parameters.
            this.startDate = startDate
            this.endDate = endDate
        }, true)

    /**
     * 領収書: the receipt of a purchase, addressed to the given name.
     */
    fun createReceiptAction(reservedNumber: String, receiptType: String, companyName: String?, name: String?): Action =
        Action(HistoryApiRequest(page?.pageId, ACTION_RECEIPT).apply {
            // companyName and name may be null and are passed to the request as they are.
            this.reservedNumber = reservedNumber
            this.receiptType = receiptType
            this.companyName = companyName
            this.name = name
        }, saveHistory = false)

    /**
     * Overrides parse directly, so a screen is always built.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            PurchaseHistoryListScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SEARCH = "RSWP360AIDA207"
        /**
         * createReceiptAction sends this id, and createSearchAction sends ACTION_SEARCH.
         */
        const val ACTION_RECEIPT = "RSWP360AIDA208"
    }
}
