package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 個人ID確認画面 (RSWP110A202): the answer to EnterPersonalIdAction; next is the terms agreement.
 */
class PersonalIdConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * 次へ
     */
    fun createNextAction(): Action = Action(SignUpApiRequest(page?.pageId, ACTION_NEXT))

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            PersonalIdConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_NEXT = "RSWP110AIDA202"
    }
}
