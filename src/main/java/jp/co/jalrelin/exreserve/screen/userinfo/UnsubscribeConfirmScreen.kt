/*
 * Models the confirmation screen shown before unsubscribing. It exposes a note message that is
 * resolved through the localization repository. Its companion builds the unsubscribe request, with
 * codes that depend on the credential type.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class UnsubscribeConfirmScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Being lazy, the lookup runs on the first read of message rather than when the screen is
     * built. It uses the constructor's repository and page.
     */
    val message: String by lazy { resolveNote(localizeMessageRepository, page) }

    private fun resolveNote(localizeMessageRepository: LocalizeMessageRepository, page: ParsedPage): String {
        // When the page has no response, null is passed as the message ids.
        return localizeMessageRepository.getMessagesByIds(page.response?.note).getText()
    }

    companion object {
        fun createUnsubscribeAction(credentialType: CredentialType): Action {
            // This when has no else branch, so adding a CredentialType constant stops it compiling
            // until that case is handled. EXPRESS_RESERVE and J_WEST share one request, and
            // SMART_EX has its own. Both requests pass false, false to Action.
            return when (credentialType) {
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST ->
                    Action(ModifyCustomerApiRequest("RSWP350A201", "RSWP350AIDA017"), false, false)
                CredentialType.SMART_EX ->
                    Action(ModifyCustomerApiRequest("RSWP350A211", "RSWP350AIDA027"), false, false)
            }
        }
    }

    class Parser: ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) = UnsubscribeConfirmScreen(page, localizeMessageRepository)
    }
}
