package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

/**
 * A page with nothing to show; the navigator keeps the current screen.
 */
class DummyScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            DummyScreen(page, localizeMessageRepository)
    }
}
