/*
 * Represents the page shown when the member holds no reservation. It is a NormalScreen with no
 * actions that reports itself as terminal, and its nested Parser builds it from a parsed page.
 */
package jp.co.jalrelin.exreserve.screen.reservationlist

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 予約なし画面 (RSWP230A101): the member holds no reservation; the caption carries the note.
 */
class NoReserveScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Returning true marks this page as an end point, like the refund complete page.
     */
    override fun isTerminal(): Boolean = true

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            NoReserveScreen(page, localizeMessageRepository)
    }
}
