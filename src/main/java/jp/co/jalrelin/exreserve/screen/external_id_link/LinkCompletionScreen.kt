/*
 * Holds no values from the response. buildAction wraps a fixed ExternalIdLinkApiRequest in an
 * Action with true as the second argument, so every call yields an equivalent action, and the
 * nested Parser only calls the constructor.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class LinkCompletionScreen (
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * No request setters are called, so nothing from the page is sent.
     */
    fun buildAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A120",
            "RSWP380AIDA121"
        ), true)
    }

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return LinkCompletionScreen(page, localizeMessageRepository)
        }
    }

}
