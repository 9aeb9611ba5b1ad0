/*
 * Models the one-time verification step of editing customer details. On construction it reads the
 * two-factor method from the page's response. Its companion functions build the modify-customer
 * requests for the first run, password re-entry, code resending and credential submission. The
 * isAuthOnce flag switches the sending and resending requests between the RSWP350A825 request
 * codes and the RSWP350A820 ones.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class EditUserInputOnetimeScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): NormalScreen(page, localizeMessageRepository) {

    val authMethod: TwoFactorAuthenticationMethod

    init {
        // The cast throws if the page response is missing or is not a ModifyCustomerApiResponse. A
        // missing button control gives valueBy a null notice type.
        authMethod = TwoFactorAuthenticationMethod.valueBy((page.response as ModifyCustomerApiResponse).getConfirmationNumberBtnCtrl()?.confirmNumberNoticeType)
    }

    companion object {
        // 初回実行
        fun createOnetimeAction(): Action {
            return Action(ModifyCustomerApiRequest("RSWP350Control", "RSWP350A825", "RSWP350AIDA826"))
        }

        // パスワード再入力
        fun createPasswordAction(type: CredentialType, pass: String): Action {
            return Action(ModifyCustomerApiRequest("RSWP350A825", "RSWP350AIDA810").apply { setPassword(pass) })
        }

        // 認証コードの再送
        fun createSendCodeAction(isAuthOnce: Boolean): Action {
            // Both branches carry the same control codes and differ only in screen and action
            // code.
            return if (isAuthOnce) {
                Action(ModifyCustomerApiRequest("RSWP350Control", "RSWP350A825", "RSWP350AIDA814", "DSRSWP350Control"))
            } else {
                Action(ModifyCustomerApiRequest("RSWP350Control", "RSWP350A820", "RSWP350AIDA804", "DSRSWP350Control"))
            }
        }

        /**
         * The request is chosen by isAuthOnce first and then by type. SMART_EX gets its own action
         * code, and every other credential type shares one. For example, isAuthOnce = false with
         * SMART_EX sends RSWP350A820 / RSWP350AIDA807. The password is set in all four cases.
         */
        fun createCredentialAction(type: CredentialType, pass: String, isAuthOnce: Boolean): Action {
            return if (isAuthOnce) {
                when (type) {
                    CredentialType.SMART_EX ->
                        Action(ModifyCustomerApiRequest("RSWP350A825", "RSWP350AIDA817").apply { setPassword(pass) })
                    else ->
                        Action(ModifyCustomerApiRequest("RSWP350A825", "RSWP350AIDA815").apply { setPassword(pass) })
                }
            } else {
                when (type) {
                    CredentialType.SMART_EX ->
                        Action(ModifyCustomerApiRequest("RSWP350A820", "RSWP350AIDA807").apply { setPassword(pass) })
                    else ->
                        Action(ModifyCustomerApiRequest("RSWP350A820", "RSWP350AIDA805").apply { setPassword(pass) })
                }
            }
        }
    }

    class Parser: ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) = EditUserInputOnetimeScreen(page, localizeMessageRepository)
    }
}
