/*
 * SMS-authentication screen that inherits all one-time-number behaviour of AuthInputOnetimeScreen,
 * including the response check that throws during construction; its Parser creates this subclass
 * instead.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class AuthSmsAuthenticationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : AuthInputOnetimeScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen = AuthSmsAuthenticationScreen(page, localizeMessageRepository)
    }
}
