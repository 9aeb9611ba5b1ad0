/*
 * Wraps the parsed device registration answer page as a NormalScreen with no actions or fields of
 * its own; its nested Parser builds one from a ParsedPage and the message repository.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * デバイストークン登録画面 (RSWP110A220): the answer to the device registration made from the
 * registration complete page (RegisterUserCompleteScreen, RSWP110AIDA220).
 */
class RegisterDeviceTokenScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Each parse call returns a new screen over the page it is given, and nothing is kept between
     * pages.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RegisterDeviceTokenScreen(page, localizeMessageRepository)
    }
}
