/*
 * Shows the completion of a password change. It adds nothing to NormalScreen, and its Parser
 * builds a new screen for every parsed page it is given.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * パスワード変更完了画面 (RSWP340A102): the answer to MenuScreen.createChangePasswordAction.
 */
class EditPasswordCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        /**
         * A plain constructor call; no response field is read.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            EditPasswordCompleteScreen(page, localizeMessageRepository)
    }
}
