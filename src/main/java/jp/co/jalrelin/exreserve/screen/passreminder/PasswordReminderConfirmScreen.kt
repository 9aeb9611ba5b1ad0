/*
 * Builds the request that confirms a password reminder. createAction fills a blank
 * SignUpApiRequest with a page id and an action id chosen by credential type, and adds a "1"/"0"
 * flag. The screen class itself adds no localization, and its Parser only wraps a parsed page in
 * this screen.
 */
package jp.co.jalrelin.exreserve.screen.passreminder

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class PasswordReminderConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {
    override fun localize(converter: LocalizeConverter) {
    }

    companion object {
        /**
         * EXPRESS_RESERVE and J_WEST share page "RSWP110A308" and differ only in action id.
         * SMART_EX uses page "RSWP110A313", and its action id also depends on the flag: for
         * example, SMART_EX with isTriggedAuthKey true gives "RSWP110AIDA313", and false gives
         * "RSWP110AIDA311".
         */
        fun createAction(credentialType: CredentialType, isTriggedAuthKey: Boolean): Action {
            val apiRequest = SignUpApiRequest(null, null)

            when (credentialType) {
                CredentialType.EXPRESS_RESERVE -> {
                    apiRequest.pageId = "RSWP110A308"
                    apiRequest.actionId = "RSWP110AIDA309"
                }

                CredentialType.J_WEST -> {
                    apiRequest.pageId = "RSWP110A308"
                    apiRequest.actionId = "RSWP110AIDA312"
                }

                CredentialType.SMART_EX -> {
                    apiRequest.pageId = "RSWP110A313"
                    apiRequest.actionId = "RSWP110AIDA${if (isTriggedAuthKey) 313 else 311}"
                }
            }

            // For every credential type, the mail-address field carries the trigger flag as the
            // string "1" or "0".
            apiRequest.setMailAddress(if (isTriggedAuthKey) "1" else "0")

            return Action(apiRequest)
        }
    }

    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): PasswordReminderConfirmScreen = PasswordReminderConfirmScreen(
            page, localizeMessageRepository
        )
    }
}
