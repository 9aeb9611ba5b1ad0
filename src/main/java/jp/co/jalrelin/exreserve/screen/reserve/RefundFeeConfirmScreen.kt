package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 払い戻し手数料確認画面 (RSWP250A101): the refund fee guidance; next is the refund confirm page.
 */
class RefundFeeConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    fun createNextAction(): Action = nextAction(ACTION_NEXT)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundFeeConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_NEXT = "RSWP250AIDA101"
    }
}
