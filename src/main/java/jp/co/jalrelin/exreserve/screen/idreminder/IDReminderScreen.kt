package jp.co.jalrelin.exreserve.screen.idreminder

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * IDリマインダー画面 (RSWP100A504, RSWP100A505): the member id has been sent; the caption carries
 * the note.
 */
class IDReminderScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * ログイン画面へ: SMART EX members come from A505, the others from A504.
     */
    fun createCompleteAction(type: CredentialType): Action = Action(
        AuthApiRequest(
            "RSWP100Control",
            page?.pageId,
            if (type == CredentialType.SMART_EX) ACTION_COMPLETE_SMART_EX else ACTION_COMPLETE
        )
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            IDReminderScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_COMPLETE = "RSWP100AIDA504"
        const val ACTION_COMPLETE_SMART_EX = "RSWP100AIDA506"
    }
}
