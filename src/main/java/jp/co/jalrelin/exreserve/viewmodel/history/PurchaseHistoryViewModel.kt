/*
 * Combines paging state from HistoryTransitionScreen with the header fields and history list from
 * PurchaseHistoryListScreen. Paging values and caption are fixed at construction. updateFrom
 * overwrites the other list-screen fields in place and returns the same instance, so it can be
 * chained.
 */
package jp.co.jalrelin.exreserve.viewmodel.history

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.screen.history.HistoryTransitionScreen
import jp.co.jalrelin.exreserve.screen.history.PurchaseHistoryListScreen

class PurchaseHistoryViewModel(
    transitionScreen: HistoryTransitionScreen,
    historyListScreen: PurchaseHistoryListScreen) : Serializable {

    /** 表示文言情報 */
    val caption = historyListScreen.caption
    val currentPage = transitionScreen.currentPage
    val pageCount = transitionScreen.pageCount
    val previousPage = transitionScreen.previousPage
    val nextPage = transitionScreen.nextPage
    val stepCount = transitionScreen.stepCount
    val stepIndex = transitionScreen.stepIndex

    /** ヘッダ・文言情報・期間指定情報（開始日） */
    var startDate = historyListScreen.startDate
    /** ヘッダ・文言情報・期間指定情報（終了日） */
    var endDate = historyListScreen.endDate
    /** ヘッダ・絞込中フラグ */
    var isFiltered = historyListScreen.isFiltered
    /** ヘッダ・ヘッダ文言 */
    var headerMessage = historyListScreen.headerMessage
    /** ヘッダ・注意文言 */
    var footerMessage = historyListScreen.footerMessage
    /** ヘッダ・並び替えフラグ　*/
    var isSorted = historyListScreen.isSorted
    /** サポート外予約表示フラグ */
    var isExpanded = historyListScreen.isExpanded
        private set
    /** 購入情報リスト */
    var histories = historyListScreen.histories
        private set

    fun updateFrom(screen: PurchaseHistoryListScreen): PurchaseHistoryViewModel {
        this.startDate = screen.startDate
        this.endDate = screen.endDate
        this.isFiltered = screen.isFiltered
        this.headerMessage = screen.headerMessage
        this.footerMessage = screen.footerMessage
        this.isSorted = screen.isSorted
        this.histories = screen.histories
        this.isExpanded = screen.isExpanded
        return this
    }

    /**
     * 予約番号を使用して同じ予約番号を持ったリストを取得します。
     */
    fun findDetails(reservedNumber: String): List<HistoryDetail>{
        // Among histories with the given reservation number, only those whose receiptDispType is
        // visible are kept; if none are visible, the first match alone is returned, so the result
        // is never empty. With no match at all, first() throws NoSuchElementException.
        return histories.asSequence()
            .filter { reservedNumber == it.reservedNumber }
            .run {
            val first = first()
            filter { it.receiptDispType.isVisible }
                .ifEmpty { sequenceOf(first) }
                .toList()
        }
    }
}
