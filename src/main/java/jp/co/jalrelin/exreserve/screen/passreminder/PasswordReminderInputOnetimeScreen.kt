/*
 * Holds the one-time-password step of the password reminder and builds its three requests: resend,
 * enter the code, and request a code. When the screen is built, init reads the two-factor method
 * from the page's SignUpApiResponse. The companion builders need no screen instance. In
 * createInputAction and createOnetimeAction, isTriggedAuthKey picks between two page ids,
 * "RSWP110A825" and "RSWP110A820". Code-entry actions from both builders share that page choice,
 * so callers should pass the same flag to both.
 */
package jp.co.jalrelin.exreserve.screen.passreminder

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class PasswordReminderInputOnetimeScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {
    /**
     * Set once in init from the response's notice type. Because of the safe call, valueBy receives
     * null when confirmationNumberBtnCtrl is absent.
     */
    val authMethod: TwoFactorAuthenticationMethod

    init {
        // This bare cast smart-casts page.response so the next statement can read
        // confirmationNumberBtnCtrl. A response of another type throws ClassCastException and the
        // screen is not created.
        page.response as SignUpApiResponse
        authMethod = TwoFactorAuthenticationMethod.valueBy(
            page.response.confirmationNumberBtnCtrl?.confirmNumberNoticeType
        )

    }

    override fun localize(converter: LocalizeConverter) {
    }

    companion object {
        /**
         * Uses fixed ids and ignores credential type and trigger flag; unlike the other builders,
         * it passes the three-argument constructor form.
         */
        fun createResendAction(): Action {
            return Action(
                SignUpApiRequest(
                    "RSWP110Control",
                    "RSWP110A825",
                    "RSWP110AIDA826"
                )
            )
        }


        /**
         * The flag picks the page and the action family (61x or 60x), and credential type picks
         * the last digit. For example, J_WEST with false gives page "RSWP110A820" and action
         * "RSWP100AIDA604".
         */
        fun createInputAction(
            credentialType: CredentialType,
            onetimePassword: String,
            isTriggedAuthKey: Boolean,
        ): Action {
            return if (isTriggedAuthKey) {
                val apiRequest = SignUpApiRequest(
                    "RSWP110A825",

                    when (credentialType) {
                        CredentialType.EXPRESS_RESERVE -> "RSWP100AIDA613"
                        CredentialType.J_WEST -> "RSWP100AIDA614"
                        CredentialType.SMART_EX -> "RSWP100AIDA615"
                    }
                )

                // The one-time password is carried in the name-kana field; the false branch below
                // does the same.
                apiRequest.setNameKana(onetimePassword)

                Action(apiRequest)
            } else {
                val apiRequest = SignUpApiRequest(
                    "RSWP110A820",
                    when (credentialType) {
                        CredentialType.EXPRESS_RESERVE -> "RSWP100AIDA603"
                        CredentialType.J_WEST -> "RSWP100AIDA604"
                        CredentialType.SMART_EX -> "RSWP100AIDA605"
                    }
                )

                apiRequest.setNameKana(onetimePassword)

                return Action(apiRequest)
            }
        }

        /**
         * Takes no credential type; the flag alone picks action 612 or 602 on the same pages as
         * createInputAction.
         */
        fun createOnetimeAction(isTriggedAuthKey: Boolean): Action {
            return if (isTriggedAuthKey) {
                Action(
                    SignUpApiRequest(
                        "RSWP110A825",
                        "RSWP100AIDA612"
                    )
                )
            } else {
                Action(
                    SignUpApiRequest(
                        "RSWP110A820",
                        "RSWP100AIDA602"
                    )
                )
            }
        }
    }

    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen = PasswordReminderInputOnetimeScreen(
            page, localizeMessageRepository
        )
    }
}
