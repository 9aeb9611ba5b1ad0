/*
 * Shows the finished refund with the contents and totals read by BaseRefundScreen, adds the
 * refundable flag and marks the page as terminal. refundContents exposes contentsInfoList under
 * another name.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 払い戻し完了画面 (RSWP250A103)
 */
class RefundCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    /**
     * True only when refundableFlg is exactly 1; any other value or an absent one gives false.
     */
    val isRefundable: Boolean = information.refundableFlg == 1

    val refundContents: List<RefundContentsInfo>
        get() = contentsInfoList

    override fun isTerminal(): Boolean = true

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundCompleteScreen(page, localizeMessageRepository)
    }
}
