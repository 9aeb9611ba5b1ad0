/*
 * Holds the values posted to the card-authentication gateway. authRequestId and tankingFlag sit
 * beside three optional request blocks: card tokenising, holder identification at reservation, and
 * validity checking at sign-up or change. Each block defaults to null, so blocks the response
 * leaves out stay null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import java.io.Serializable

/**
 * セキュア認証パラメータ情報 (P16_0): the values the card-authentication gateway is posted with.
 */
data class SecureAuthenticationParameterInfo(
    // 認証要求ID
    val authRequestId: String = "",
    // トークン化の利用可否
    val tankingFlag: Int? = null,
    // トークン化要求 (カード入力)
    val takingRequestInfo: TakingRequestInfo? = null,
    // 本人認証要求 (予約)
    val identificationRequestInfo: IdentificationRequestInfo? = null,
    // 有効性確認要求 (会員登録・変更)
    val validationRequestInfo: ValidationRequestInfo? = null
) : Serializable {

    /**
     * The tokenising request. Like the other two blocks, it carries its own tourokuKbn,
     * merchantId, backUrl and msgDigest, each an empty string when absent.
     */
    data class TakingRequestInfo(
        val tourokuKbn: String = "",
        val merchantId: String = "",
        val sendDate: String = "",
        val sendTime: String = "",
        val cardKbn: String = "",
        val backUrl: String = "",
        val optionalAreaName1: String = "",
        val shopId: String = "",
        val msgDigest: String = ""
    ) : Serializable

    /**
     * The widest block: besides the shared keys it adds the account token, expiry, order, amounts
     * and cardholder contact details. All of them are strings that default to empty.
     */
    data class IdentificationRequestInfo(
        val tourokuKbn: String = "",
        val merchantId: String = "",
        val accountToken: String = "",
        val expiryDate: String = "",
        val orderNum: String = "",
        val amount: String = "",
        val taxAndDeliCharge: String = "",
        val shopID: String = "",
        val backUrl: String = "",
        val authenticationInd: String = "",
        val threeDSReqAuthMethod: String = "",
        val threeDSReqAuthTimestamp: String = "",
        val challengeInd: String = "",
        val chAccDate: String = "",
        val chAccPwChange: String = "",
        val chAccPwChangeInd: String = "",
        val billAddrPostCode: String = "",
        val email: String = "",
        val homePhoneCc: String = "",
        val homePhoneSubscriber: String = "",
        val messageCategory: String = "",
        val cardholderName: String = "",
        val msgDigest: String = ""
    ) : Serializable

    /**
     * Unlike the other blocks, merchantId and amount are Int here and default to 0, so a caller
     * that needs text must convert them.
     */
    data class ValidationRequestInfo(
        val tourokuKbn: String = "",
        val merchantId: Int = 0,
        val amount: Int = 0,
        val backUrl: String = "",
        val orderNum: String = "",
        val cardPassword: String = "",
        val optionalAreaName1: String = "",
        val optionalAreaValue1: String = "",
        val msgDigest: String = ""
    ) : Serializable
}
