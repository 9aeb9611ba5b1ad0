/*
 * Maps page ids to parsers and turns each parsed page into a screen object. Callers first register
 * parsers, often one parser under several ids through the multi-id helpers, and then call
 * createScreen. For NORMAL and LOGIN pages the parser is looked up in the map by page id. Every
 * other page type is built directly into a fixed screen class, without the map. The map is the
 * only shared state, so registration has to happen before those two page types are resolved.
 */
package jp.co.jalrelin.exreserve.screen

import java.text.ParseException
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class ScreenRegistry {

    /**
     * Keyed by page id, and one parser instance may sit under many keys.
     */
    private val parsers = HashMap<String, ScreenParser>()

    /**
     * Registers one parser instance under six ids, in argument order; the smaller helpers below do
     * the same for fewer ids.
     */
    @Suppress("LongParameterList")
    fun registerSix(
        id1: String,
        id2: String,
        id3: String,
        id4: String,
        id5: String,
        id6: String,
        parser: ScreenParser
    ) {
        registerParser(id1, parser)
        registerParser(id2, parser)
        registerParser(id3, parser)
        registerParser(id4, parser)
        registerParser(id5, parser)
        registerParser(id6, parser)
    }

    fun registerFive(
        id1: String,
        id2: String,
        id3: String,
        id4: String,
        id5: String,
        parser: ScreenParser
    ) {
        registerParser(id1, parser)
        registerParser(id2, parser)
        registerParser(id3, parser)
        registerParser(id4, parser)
        registerParser(id5, parser)
    }

    fun registerFour(
        id1: String,
        id2: String,
        id3: String,
        id4: String,
        parser: ScreenParser
    ) {
        registerParser(id1, parser)
        registerParser(id2, parser)
        registerParser(id3, parser)
        registerParser(id4, parser)
    }

    fun registerThree(
        id1: String,
        id2: String,
        id3: String,
        parser: ScreenParser
    ) {
        registerParser(id1, parser)
        registerParser(id2, parser)
        registerParser(id3, parser)
    }

    fun registerTwo(
        id1: String,
        id2: String,
        parser: ScreenParser
    ) {
        registerParser(id1, parser)
        registerParser(id2, parser)
    }

    /**
     * Every helper writes through this method, and putting an id that is already present replaces
     * its parser, so the last registration wins.
     */
    fun registerParser(id: String, parser: ScreenParser) {
        parsers[id] = parser
    }

    // Normal and login pages are resolved through the parser registered for their page id;
    // the result is null when no parser is registered.
    @Throws(ParseException::class)
    fun createScreen(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
    ) = when (page.pageType) {
        // The when is the function's expression body and has no else branch, so it must cover
        // every PageType value; adding a new page type will not compile until a branch is added
        // here.
        PageType.NORMAL,
        PageType.LOGIN -> parsers[page.pageId]?.parse(page, localizeMessageRepository)
        // Dummy pages skip the registry but still get the message repository.
        PageType.DUMMY -> DummyScreen(page, localizeMessageRepository)
        PageType.ALERT_CARD_INPUT_INVALID,
        PageType.ALERT_ERROR -> AlertScreen(page)
        // These six failure types share FailedScreen, which is given only the page.
        PageType.TRAINS_CURRENTLY_SUSPENDED_FOR_SALE,
        PageType.FAILED_CARD_INPUT_INVALID,
        PageType.FAILED_ERROR,
        PageType.CREDIT_CARD_EXPIRED,
        PageType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED,
        PageType.MAXIMUM_RESERVED_COUNT -> FailedScreen(page)
        PageType.SORRY_ERROR -> SorryScreen(page)
        PageType.UNRECOVERABLE_ERROR -> UnrecoverableScreen(page)
        // Membership and foreign-member non-agreement share one screen class.
        PageType.UN_AGREE_MEMBERSHIP -> UnAgreeMemberScreen(page, localizeMessageRepository)
        PageType.UN_AGREE_FOREIGN_MEMBER -> UnAgreeMemberScreen(page, localizeMessageRepository)
        PageType.UN_AGREE_EXIC_ERROR -> UnAgreeExICErrorScreen(page)
        PageType.RETRY_SMART_EX_LOGIN -> RetrySmartEXLoginScreen(page, localizeMessageRepository)
    }
}
