/*
 * Models the validation request step. It pulls the secure-authentication parameters from a sign-up
 * or modify-customer response, the same way the card input screen does. It then exposes the auth
 * request id and a ValidationInfo built from the validation request info. Construction throws
 * IllegalArgumentException for other response types, or when the parameters or the validation
 * request info are null.
 */
package jp.co.jalrelin.exreserve.screen.creditcard

import jp.co.jalrelin.exreserve.model.creditcard_auth.ValidationInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SecureAuthenticationParameterInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ValidationRequestInfoScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    val authRequestId: String
    val validationInfo: ValidationInfo

    init {
        // A null from either accessor falls through to the elvis and throws with the same message
        // as an unsupported response type.
        val secureAuthenticationParameterInfo: SecureAuthenticationParameterInfo = when (page.response) {
            is SignUpApiResponse -> (page.response as SignUpApiResponse).secureAuthenticationParameter
            is ModifyCustomerApiResponse -> (page.response as ModifyCustomerApiResponse).getSecureAuthenticationParameter()
            else -> { throw IllegalArgumentException("secureAuthenticationParameterInfo is null")}
        } ?: run {
            throw IllegalArgumentException("secureAuthenticationParameterInfo is null")
        }

        authRequestId = secureAuthenticationParameterInfo.authRequestId

        // The bare names are properties of validationRequestInfo passed positionally, so their
        // order must match the ValidationInfo constructor.
        validationInfo = secureAuthenticationParameterInfo.validationRequestInfo?.run {
            ValidationInfo(
                tourokuKbn,
                merchantId,
                amount,
                backUrl,
                orderNum,
                cardPassword,
                optionalAreaName1,
                optionalAreaValue1,
                msgDigest
            )
        } ?: run {
            // Thrown only when validationRequestInfo is absent, because the built ValidationInfo
            // is never null.
            throw IllegalArgumentException("ValidationRequestInfo is null")
        }
    }

    /**
     * Because parse just constructs the screen, any IllegalArgumentException from init reaches the
     * caller of parse.
     */
    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ) = ValidationRequestInfoScreen(page, localizeMessageRepository)
    }
}
