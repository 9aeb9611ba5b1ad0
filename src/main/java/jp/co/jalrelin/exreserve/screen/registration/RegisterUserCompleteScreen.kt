/*
 * Card-registration completion screen that copies customer data from a sign-up response at
 * construction, and whose companion builds the follow-up action. The init block requires a
 * customer and copies its user ID and credit company code. The builder needs only a device token
 * and does not depend on any screen instance.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員お客様情報登録（カード情報登録）完了画面
 */
class RegisterUserCompleteScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return RegisterUserCompleteScreen(page, localizeMessageRepository)
        }
    }

    /** ユーザID */
    private val userId: String

    /** クレジットカード会社コード */
    val creditCompany: String

    init {
        val response = page.response as SignUpApiResponse
        val customer = requireNotNull(response.customer) { "Customer not found" }
        userId = customer.userId
        // A null company code becomes an empty string, so callers always get a non-null value and
        // must test isEmpty instead of null.
        creditCompany = customer.comCreditCompany ?: ""
    }

    companion object {
        /**
         * 会員登録（カード情報登録）完了画面でのアクションを作成する
         *
         * @param deviceToken 端末トークン
         * @return アクション
         */
        fun buildRegisterUserCompleteAction(deviceToken: String): Action {
            val request: SignUpApiRequest = SignUpApiRequest("RSWP110A209", "RSWP110AIDA220")
            request.setDeviceId(deviceToken)
            // The flags are checked in the same order as in the provisional-registration builder:
            // not foreign gives "2", foreign but not ride gives "4", and otherwise "6".
            request.setDeviceType(when (!Binary.isForeign) {
                true -> "2"
                else -> when (!Binary.isRide) {
                    true -> "4"
                    else -> "6"
                }
            })

            return Action(request)
        }
    }
}
