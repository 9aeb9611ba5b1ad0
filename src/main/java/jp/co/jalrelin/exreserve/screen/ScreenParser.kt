package jp.co.jalrelin.exreserve.screen

import java.text.ParseException
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

/**
 * Builds the screen of a page. A parser overrides either parse or createScreen; parse delegates to
 * createScreen, and null means the page could not be turned into a screen.
 */
abstract class ScreenParser {

    @Throws(ParseException::class)
    open fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen? =
        createScreen(page, localizeMessageRepository)

    open fun createScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen? = null
}
