package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 払い戻し確認画面 (RSWP250A102): what is refunded; the refund is made with the execute action.
 */
class RefundConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    /** True when refund amounts are shown */
    val refundFlag: Boolean = information.refundFlg == 1

    fun createRefundAction(): Action = nextAction(ACTION_REFUND)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_REFUND = "RSWP250AIDA102"
    }
}
