/*
 * Models the card-entry screen. The constructor pulls the secure-authentication parameters out of
 * a sign-up or modify-customer response. From them it derives whether tanking is unavailable, the
 * auth request id and, only when tanking is available, a TankingInfo copied field by field. Any
 * other response type, or a null parameter object, makes construction throw
 * IllegalArgumentException. The companion builds Action objects that wrap ModifyCustomerApiRequest
 * or SignUpApiRequest with fixed code pairs, and the card variants also set number, expiry and
 * holder name.
 */
package jp.co.jalrelin.exreserve.screen.creditcard

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.creditcard_auth.TankingInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SecureAuthenticationParameterInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class CreditCardInputScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    val isTankingUnavailable: Boolean
    val authRequestId: String
    val tankingInfo: TankingInfo?

    companion object {
        // Sends a fixed code pair and sets no card fields; createModifyCustomerResetAction below
        // differs only in its codes.
        fun createModifyCustomerAction() =
            Action(ModifyCustomerApiRequest("RSWP350A104", "RSWP350AIDA211"))

        fun createModifyCustomerResetAction() =
            Action(ModifyCustomerApiRequest("RSWP350A825", "RSWP350AIDA008"))

        // Expiry is month followed by year with no separator: month "04" and year "27" give
        // "0427". Any zero padding must already be in the caller's strings.
        fun createModifyCardAction(cardNumber: String, year: String, month: String, cardholderName: String) =
            Action(
                ModifyCustomerApiRequest("RSWP350A104", "RSWP350AIDA216").apply {
                    setCardNumber(cardNumber)
                    setCardExpiry("$month$year")
                    setCardholderName(cardholderName)
                }
            )

        // Sets the same card fields as createModifyCardAction but on a sign-up request, where the
        // holder name goes through setCardHolder.
        fun createSignUpCardAction(cardNumber: String, year: String, month: String, cardholderName: String) =
            Action(
                SignUpApiRequest("RSWP110A211", "RSWP110AIDA236").apply {
                    setCardNumber(cardNumber)
                    setCardExpiry("$month$year")
                    setCardHolder(cardholderName)
                }
            )

        // Identical to createSignUpCardAction except for the second code passed to
        // SignUpApiRequest.
        fun createSignUpCardRetryAction(cardNumber: String, year: String, month: String, cardholderName: String) =
            Action(
                SignUpApiRequest("RSWP110A211", "RSWP110AIDA246").apply {
                    setCardNumber(cardNumber)
                    setCardExpiry("$month$year")
                    setCardHolder(cardholderName)
                }
            )
    }

    init {
        // For the two known types the when yields a nullable value, and the elvis run turns a null
        // into the same exception the else branch throws. Both failure cases therefore carry one
        // identical message.
        val secureAuthenticationParameterInfo: SecureAuthenticationParameterInfo = when (page.response) {
            is SignUpApiResponse -> (page.response as SignUpApiResponse).secureAuthenticationParameter
            is ModifyCustomerApiResponse -> (page.response as ModifyCustomerApiResponse).getSecureAuthenticationParameter()
            else -> { throw IllegalArgumentException("secureAuthenticationParameterInfo is null")}
        } ?: run {
            throw IllegalArgumentException("secureAuthenticationParameterInfo is null")
        }

        // Tanking counts as available only when tankingFlag.toFlagBoolean() holds.
        isTankingUnavailable = secureAuthenticationParameterInfo.tankingFlag.toFlagBoolean().not()
        authRequestId = secureAuthenticationParameterInfo.authRequestId

        // tankingInfo stays null when takingRequestInfo is absent or when tanking is unavailable.
        // For example, a falsy tankingFlag gives null even if request info is present.
        tankingInfo = secureAuthenticationParameterInfo.takingRequestInfo?.let { takingRequestInfo ->
            if (isTankingUnavailable.not()) {
                TankingInfo(
                    takingRequestInfo.tourokuKbn,
                    takingRequestInfo.merchantId,
                    takingRequestInfo.sendDate,
                    takingRequestInfo.sendTime,
                    takingRequestInfo.cardKbn,
                    takingRequestInfo.backUrl,
                    takingRequestInfo.optionalAreaName1,
                    takingRequestInfo.shopId,
                    takingRequestInfo.msgDigest
                )
            } else null
        }
    }

    /**
     * Construction does all validation, so parse can throw IllegalArgumentException for a page
     * without the needed parameters.
     */
    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ) = CreditCardInputScreen(page, localizeMessageRepository)
    }
}
