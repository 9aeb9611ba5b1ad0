package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

/**
 * The answer to an EX login with an id that belongs to a SMART EX member: the login is sent again
 * as SMART EX.
 */
class RetrySmartEXLoginScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository)
