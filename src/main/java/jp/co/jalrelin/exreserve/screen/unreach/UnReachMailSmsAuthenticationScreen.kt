/*
 * Subclass that adds only its own type, so parsing yields a separately recognisable screen while
 * inheriting the actions and notice-method lookup.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * Behaves exactly like its parent class.
 */
class UnReachMailSmsAuthenticationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : UnReachMailInputOnetimeScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        /**
         * Needed because the parent's nested Parser would build the parent class instead.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return UnReachMailSmsAuthenticationScreen(page, localizeMessageRepository)
        }
    }
}
