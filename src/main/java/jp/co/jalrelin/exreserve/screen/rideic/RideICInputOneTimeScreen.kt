/*
 * Backs the one-time password step of IC card designation. At construction it reads the
 * confirm-number notice type from the button control of the ModifyReserveApiResponse and maps it
 * to a TwoFactorAuthenticationMethod. The input action sends the typed code under the fixed
 * RIDE_IC_INPUT_ONETIME ids. The resend action instead posts on the current page id with the mail
 * or IVR action id, and asks Action not to save history.
 */
package jp.co.jalrelin.exreserve.screen.rideic

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 登録IC乗車券管理画面ワンタイム画面 (RSWP270A820)
 */
class RideICInputOneTimeScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * A missing button control or notice type reaches valueBy as null; the value is fixed for the
     * life of the screen.
     */
    val authMethod: TwoFactorAuthenticationMethod = TwoFactorAuthenticationMethod.valueBy(
        (page.response as ModifyReserveApiResponse).getConfirmationNumberBtnCtrl()?.confirmNumberNoticeType
    )

    /**
     * ワンタイムパスワードを送信する: the answer is the specify, confirm or IC card page
     * (ApiRequestBase.isA102A110Route).
     */
    fun createInputAction(password: String): Action =
        Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_INPUT_ONETIME[0], ApiRequestBase.RIDE_IC_INPUT_ONETIME[1]).apply {
            // The code is sent as given; nothing here checks its length or characters.
            confirmNumber = password
        })

    /**
     * 確認番号を再送する (mail or voice)
     */
    fun createResendAction(isMail: Boolean): Action =
        Action(ModifyReserveApiRequest(page?.pageId, if (isMail) ACTION_RESEND_MAIL else ACTION_RESEND_IVR), saveHistory = false)

    /**
     * Builds a new screen for every parsed page of this id.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideICInputOneTimeScreen(page, localizeMessageRepository)
    }

    /**
     * Both resend ids go out with page?.pageId, so a null page sends a null page id.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_RESEND_MAIL = "RSWP270AIDA821"
        const val ACTION_RESEND_IVR = "RSWP270AIDA822"
    }
}
