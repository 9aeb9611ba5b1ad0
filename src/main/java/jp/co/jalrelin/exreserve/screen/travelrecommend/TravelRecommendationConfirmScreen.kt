/*
 * Shows the result of the travel recommendation search and reads nothing from the response itself;
 * what it shows comes from NormalScreen. Its Parser overrides createScreen, where the other
 * parsers shown override parse, to build the screen.
 */
package jp.co.jalrelin.exreserve.screen.travelrecommend

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 旅の提案確認画面 (RSWP100A421): the answer to the travel recommendation search; the caption
 * carries the result note.
 */
class TravelRecommendationConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        /**
         * One new screen per parsed page.
         */
        override fun createScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            TravelRecommendationConfirmScreen(page, localizeMessageRepository)
    }
}
