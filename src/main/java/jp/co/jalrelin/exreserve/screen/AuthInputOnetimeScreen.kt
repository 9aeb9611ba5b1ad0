/*
 * Screen for entering a one-time confirmation number during authentication or sign-up. At
 * construction it reads the notice type from the page's response. Its builders create the
 * AuthApiRequest actions that request or submit the number, choosing an SMS or non-SMS code pair.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

open class AuthInputOnetimeScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    val twoFactorMethod: TwoFactorAuthenticationMethod

    init {
        // Only AuthApiResponse and SignUpApiResponse pages are accepted, and any other response
        // makes construction throw. The button-control info may still be null, and then null is
        // passed to valueBy.
        val info = when (val response = page.response) {
            is AuthApiResponse -> response.getConfirmationNumberBtnCtrl()
            is SignUpApiResponse -> response.confirmationNumberBtnCtrl
            else -> throw IllegalArgumentException("btnDispCntlInfo is null")
        }
        twoFactorMethod = TwoFactorAuthenticationMethod.valueBy(info?.confirmNumberNoticeType)
    }

    /**
     * isSms picks the 825 screen code and false picks the 820 one, and each has its own second
     * code.
     */
    fun buildAction(isSms: Boolean): Action = if (isSms) {
        Action(AuthApiRequest("RSWP100A825", "RSWP100AIDA612"))
    } else {
        Action(AuthApiRequest("RSWP100A820", "RSWP100AIDA602"))
    }

    /**
     * Uses the same screen code per route as buildAction but a different second code. The entered
     * number is attached unchanged.
     */
    fun buildActionWithNumber(number: String, isSms: Boolean): Action {
        val req = if (isSms) {
            AuthApiRequest("RSWP100A825", "RSWP100AIDA613").apply { setConfirmNumber(number) }
        } else {
            AuthApiRequest("RSWP100A820", "RSWP100AIDA603").apply { setConfirmNumber(number) }
        }
        return Action(req)
    }

    companion object {
        /**
         * Unlike the other builders, this request uses the three-argument form.
         */
        fun createDefaultAction(): Action = Action(
            AuthApiRequest("RSWP100Control", "RSWP100A825", "RSWP100AIDA826")
        )
    }

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen = AuthInputOnetimeScreen(page, localizeMessageRepository)
    }
}
