/*
 * Holds no values from the response. buildAction wraps a fixed ExternalIdLinkApiRequest with no
 * fields set in an Action with true as the second argument, so each call yields an equivalent
 * action, and the nested Parser only calls the constructor.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class UnlinkCompletionScreen (
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The request codes are the only difference from LinkCompletionScreen.buildAction.
     */
    fun buildAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A220",
            "RSWP380AIDA221"
        ), true)
    }

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return UnlinkCompletionScreen(page, localizeMessageRepository)
        }
    }

}
