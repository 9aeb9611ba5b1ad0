/*
 * Builds the one-time password page of the external service link from an ExternalIdLinkApiResponse
 * and turns what the user does there into requests. The two-factor method is read once, at
 * construction, from the confirmation-number button block of the response. The input action puts
 * the entered password into the request as its credential number. The resend actions choose one of
 * two action ids by a flag and are built with saveHistory false. Every action carries the current
 * page id, so the request names the page it came from.
 */
package jp.co.jalrelin.exreserve.screen.external_service_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 外部サービス連携_ワンタイム画面 (RSWP380A820)
 */
class ExternalServiceLinkInputOnetimeScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The safe cast and the safe calls mean a response of another type, or one without the button
     * block, passes null to valueBy instead of throwing.
     */
    val authMethod: TwoFactorAuthenticationMethod = TwoFactorAuthenticationMethod.valueBy(
        (page.response as? ExternalIdLinkApiResponse)?.getConfirmationNumberBtnCtrl()?.confirmNumberNoticeType
    )

    /**
     * ワンタイムパスワードを送信する
     */
    fun createInputAction(password: String): Action =
        Action(ExternalIdLinkApiRequest(page?.pageId, ACTION_INPUT).apply { setCredentialNumber(password) })

    /**
     * 確認番号を再送する (mail or voice)
     */
    fun createResendAction(isMail: Boolean): Action =
        Action(ExternalIdLinkApiRequest(page?.pageId, if (isMail) ACTION_RESEND_MAIL else ACTION_RESEND_IVR), saveHistory = false)

    /**
     * Overrides parse directly, so ScreenParser's null-returning createScreen is never reached and
     * a screen is always built.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ExternalServiceLinkInputOnetimeScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_INPUT = "RSWP380AIDA820"
        /**
         * createResendAction sends this id when isMail is true and ACTION_RESEND_IVR otherwise.
         */
        const val ACTION_RESEND_MAIL = "RSWP380AIDA821"
        const val ACTION_RESEND_IVR = "RSWP380AIDA822"
    }
}
