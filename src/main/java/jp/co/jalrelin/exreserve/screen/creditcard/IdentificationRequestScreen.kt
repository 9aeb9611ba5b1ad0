/*
 * Models the identification request step and accepts only a NewReserveApiResponse. From it the
 * constructor extracts the auth request id and an IdentificationInfo copied field by field from
 * the identification request info. Any other response type, a missing secure-authentication
 * parameter or missing identification request info makes it throw IllegalArgumentException. A
 * constructed instance therefore always has both properties set.
 */
package jp.co.jalrelin.exreserve.screen.creditcard

import jp.co.jalrelin.exreserve.model.creditcard_auth.IdentificationInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class IdentificationRequestScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    val authRequestId: String
    val identificationInfo: IdentificationInfo

    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ) = IdentificationRequestScreen(page, localizeMessageRepository)
    }

    /**
     * Unlike the card screens, only new-reservation responses are accepted. The else branch reuses
     * the null-parameter message even though the failure there comes from the response type.
     */
    init {
        when (page.response) {
            is NewReserveApiResponse -> {
                val response = page.response as NewReserveApiResponse
                val secureAuthenticationParameterInfo =
                    response.secureAuthenticationParameter ?: run {
                        throw IllegalArgumentException("secureAuthenticationParameterInfo is null")
                    }
                authRequestId = secureAuthenticationParameterInfo.authRequestId
                // run makes the identification request info the receiver, so the bare names below
                // are its properties. They are passed positionally, so their order must match the
                // IdentificationInfo constructor.
                identificationInfo = secureAuthenticationParameterInfo.identificationRequestInfo?.run {
                    IdentificationInfo(
                        tourokuKbn,
                        merchantId,
                        accountToken,
                        expiryDate,
                        orderNum,
                        amount,
                        taxAndDeliCharge,
                        shopID,
                        backUrl,
                        authenticationInd,
                        threeDSReqAuthMethod,
                        threeDSReqAuthTimestamp,
                        challengeInd,
                        chAccDate,
                        chAccPwChange,
                        chAccPwChangeInd,
                        billAddrPostCode,
                        email,
                        homePhoneCc,
                        homePhoneSubscriber,
                        messageCategory,
                        cardholderName,
                        msgDigest,
                    )
                } ?: run {
                    // Reached only when identificationRequestInfo is null, since the
                    // IdentificationInfo built above is never null.
                    throw IllegalArgumentException("IdentificationRequestInfo is null")
                }
            }
            else -> { throw IllegalArgumentException("secureAuthenticationParameterInfo is null")}
        }
    }
}
