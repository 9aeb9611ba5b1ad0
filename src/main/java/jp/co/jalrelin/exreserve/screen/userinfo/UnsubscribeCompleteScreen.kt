/*
 * Turns a parsed page into a NormalScreen that reports itself terminal. The nested Parser builds
 * it by passing the page and message repository straight through.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員登録解除完了画面 (RSWP350A202)
 */
class UnsubscribeCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Always true, whatever the page holds, so any check of isTerminal treats this screen as the
     * end of its flow.
     */
    override fun isTerminal(): Boolean = true

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            UnsubscribeCompleteScreen(page, localizeMessageRepository)
    }
}
