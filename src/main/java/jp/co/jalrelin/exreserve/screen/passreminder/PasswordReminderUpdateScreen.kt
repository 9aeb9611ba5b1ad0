/*
 * Builds the request that sets a new password at the end of the password reminder. createAction
 * picks a page and action id pair by credential type, then places both password strings into
 * request fields. It returns an Action with two extra false arguments. The screen does no
 * localization, and its Parser just wraps the parsed page.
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

class PasswordReminderUpdateScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {
    override fun localize(converter: LocalizeConverter) {
    }

    companion object {
        /**
         * EXPRESS_RESERVE and J_WEST share page "RSWP110A307" and differ only in action id (308 or
         * 311); SMART_EX uses "RSWP110A310" with action "RSWP110AIDA310". Both strings are sent as
         * given: this method does not compare or validate them.
         */
        fun createAction(credentialType: CredentialType, newPassword: String, confirmPassword: String): Action {
            // 1. リクエストを作成
            val apiRequest: SignUpApiRequest

            when (credentialType) {
                CredentialType.EXPRESS_RESERVE -> {
                    apiRequest = SignUpApiRequest(
                        "RSWP110A307",
                        "RSWP110AIDA308",
                    )
                }
                CredentialType.J_WEST -> {
                    apiRequest = SignUpApiRequest(
                        "RSWP110A307",
                        "RSWP110AIDA311",
                    )
                }
                CredentialType.SMART_EX -> {
                    apiRequest = SignUpApiRequest(
                        "RSWP110A310",
                        "RSWP110AIDA310",
                    )
                }
            }

            // The new password goes in the card-number field and the confirmation in the
            // card-expiry field.
            apiRequest.setCardNumber(newPassword)
            apiRequest.setCardExpiry(confirmPassword)

            // 3. アクションを返却
            return Action(
                apiRequest,
                false,
                false
            )
        }
    }

    class Parser() : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): PasswordReminderUpdateScreen = PasswordReminderUpdateScreen(page, localizeMessageRepository)
    }
}
