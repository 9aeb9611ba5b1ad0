/*
 * Screen for entering a one-time confirmation number; construction reads the notice type from the
 * auth response to fix the notification method. buildSendAction builds a request without a number
 * and buildSubmitAction one carrying the entered number, each picking request IDs by the isSms
 * flag. createControlAction needs no screen instance, and Parser builds this screen from a parsed
 * page.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

open class UnReachMailInputOnetimeScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    // 確認番号の通知方法
    val twoFactorAuthenticationMethod: TwoFactorAuthenticationMethod

    init {
        // The cast requires the page's response to be an AuthApiResponse, otherwise it throws
        // ClassCastException; a missing button control gives null, which still goes to valueBy.
        val confirmNumberNoticeType = (page.response as AuthApiResponse).getConfirmationNumberBtnCtrl()?.confirmNumberNoticeType
        twoFactorAuthenticationMethod = TwoFactorAuthenticationMethod.valueBy(confirmNumberNoticeType)
    }

    /**
     * 番号を含まないアクションを生成
     */
    fun buildSendAction(isSms: Boolean): Action {
        // SMS and non-SMS paths use different first IDs, and send and submit differ only in the
        // second ID (612 against 613, 602 against 603).
        val request = if (isSms) {
            AuthApiRequest("RSWP100A825", "RSWP100AIDA612")
        } else {
            AuthApiRequest("RSWP100A820", "RSWP100AIDA602")
        }
        return Action(request)
    }

    /**
     * 入力された番号を送信するアクションを生成
     */
    fun buildSubmitAction(onetime: String, isSms: Boolean): Action {
        val request = if (isSms) {
            AuthApiRequest("RSWP100A825", "RSWP100AIDA613")
        } else {
            AuthApiRequest("RSWP100A820", "RSWP100AIDA603")
        }
        // Only the submit path sets the confirmation number, passed on unchecked.
        request.setConfirmNumber(onetime)
        return Action(request)
    }

    companion object {
        /**
         * 制御アクションを生成
         */
        fun createControlAction(): Action {
            val request = AuthApiRequest("RSWP100Control", "RSWP100A825", "RSWP100AIDA826")
            return Action(request)
        }
    }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen = UnReachMailInputOnetimeScreen(
            page,
            localizeMessageRepository
        )
    }
}
