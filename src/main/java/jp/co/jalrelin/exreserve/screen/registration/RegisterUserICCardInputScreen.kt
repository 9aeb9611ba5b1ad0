/*
 * Card input screen that copies card details from the sign-up response's customer at construction.
 * It keeps the _3dsecure status private and exposes it only through isAuthenticated. The companion
 * builds the request that submits an IC card number, without needing a screen instance.
 */
package jp.co.jalrelin.exreserve.screen.registration

import java.util.Locale

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.SecureStatus
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員お客様情報登録・変更ICカード情報入力画面
 *
 * @param page 画面情報
 */
class RegisterUserICCardInputScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return RegisterUserICCardInputScreen(page, localizeMessageRepository)
        }
    }

    /** クレジットブランド名 */
    val brandName: String

    /** クレジットカード番号 */
    val creditCardNumber: String

    /** クレジットカード名義 */
    val cardHolderName: String

    /** クレジットカード有効期限 */
    val expirationDate: String

    /** ブランドセキュリティステータス */
    private val secureStatus: SecureStatus?

    init {
        val response = page.response as SignUpApiResponse
        // A missing customer throws IllegalArgumentException; otherwise the four card fields are
        // copied exactly as sent.
        val customer = response.customer
            ?: throw IllegalArgumentException("customer is null") // レスポンス不整合

        brandName = customer.brandName
        creditCardNumber = customer.creditCardNumber
        cardHolderName = customer.cardHolderName
        expirationDate = customer.expirationDate
        // The lookup result is nullable and is stored as is, so construction does not fail on it.
        secureStatus = SecureStatus.getCodeBy(customer._3dsecure)
    }

    /**
     * カード変更時の認証状態
     * @return true: 認証済み false: 未認証
     */
    fun isAuthenticated(): Boolean {
        // Only AUTHENTICATED gives true; null and every other status give false.
        return secureStatus?.let { it == SecureStatus.AUTHENTICATED } ?: false
    }

    companion object {
        /**
         * @param icNumber ICカード番号
         * @return アクション
         */
        fun buildRegisterUserICCardInputAction(icNumber: String): Action {
            val action = SignUpApiRequest("RSWP110A250", "RSWP110AIDA250")
            // Uppercasing with Locale.ROOT keeps the result independent of the device language, so
            // "ab12" is sent as "AB12".
            action.setAddress2(icNumber.uppercase(Locale.ROOT))
            // The card-holder flag is "0" when a number was entered and "1" for empty input; the
            // empty string is still sent as the address value.
            action.setCardHolder(when (!icNumber.isEmpty()) {
                true -> "0"
                else -> "1"
            })
            return Action(action)
        }
    }
}
