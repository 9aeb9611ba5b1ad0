package jp.co.jalrelin.exreserve.model.creditcard_auth

import java.io.Serializable

/**
 * Every value is a String placed into the IdEntification query. Only backUrl, after "&amp;" is
 * turned into "&", and cardholderName are URL-encoded there.
 */
data class IdentificationInfo(
    val tourokuKbn: String,
    val merchantId: String,
    val accountToken: String,
    val expiryDate: String,
    val orderNum: String,
    val amount: String,
    val taxAndDeliCharge: String,
    val shopID: String,
    val backUrl: String,
    val authenticationInd: String,
    val threeDSReqAuthMethod: String,
    val threeDSReqAuthTimestamp: String,
    val challengeInd: String,
    val chAccDate: String,
    val chAccPwChange: String,
    val chAccPwChangeInd: String,
    val billAddrPostCode: String,
    val email: String,
    val homePhoneCc: String,
    val homePhoneSubscriber: String,
    val messageCategory: String,
    val cardholderName: String,
    val msgDigest: String
) : Serializable
