package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * トークン登録完了 (RSWP200A120, RSWP240A220): the answer to the device token registration made
 * from the reservation complete page. It shows nothing of its own.
 */
class RegisterTokenCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RegisterTokenCompleteScreen(page, localizeMessageRepository)
    }
}
