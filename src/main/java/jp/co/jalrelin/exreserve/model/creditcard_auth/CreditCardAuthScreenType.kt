/*
 * Models the three credit card authorisation screens as a sealed set of variants, each holding a
 * target url and the parameters for that screen. Callers build one variant, then read url for the
 * destination and call toQueryString for the parameters to send there. toQueryString picks the
 * parameter list by variant, reading the card fields held on Tanking or the info object of the
 * other two; url itself is never put into the query. Everything is Serializable, so each variant
 * and its info object can be stored or passed as one value.
 */
package jp.co.jalrelin.exreserve.model.creditcard_auth

import java.io.Serializable
import java.net.URLEncoder

/**
 * url is fixed per instance and shared by all three variants through this constructor.
 */
sealed class CreditCardAuthScreenType(val url: String) : Serializable {
    /**
     * Card number, expiry and holder name sit here beside TankingInfo; toQueryString sends
     * cardNumber as pan unencoded and cardholderName URL-encoded as optionalAreaValue1.
     * Regex.matches needs the whole string to match, so "1225" passes while "12/25" or "12255"
     * send an empty expiryDate.
     */
    class Tanking(
        url: String,
        val tankingInfo: TankingInfo,
        val cardNumber: String,
        val expiryDate: String,
        val cardholderName: String
    ) : CreditCardAuthScreenType(url) {
        // Empty unless the expiry date is four digits
        val validExpiryDate: String
            get() = if (Regex("[0-9]{4}").matches(expiryDate)) expiryDate else ""
    }

    class IdEntification(
        url: String,
        val idEntification: IdentificationInfo
    ) : CreditCardAuthScreenType(url)

    /**
     * ValidationInfo holds merchantId and amount as Ints, which the query writes as decimal text,
     * so amount 1500 becomes "amount=1500".
     */
    class Validation(
        url: String,
        val validationInfo: ValidationInfo
    ) : CreditCardAuthScreenType(url)
}

/**
 * Builds the parameters as key=value pairs joined by "&" in a fixed order, with no leading "?".
 * Encoding uses URLEncoder with UTF-8, which turns spaces into "+", so a holder name "TARO YAMADA"
 * is sent as "TARO+YAMADA"; Tanking always sends resultUrl with an empty value.
 */
fun CreditCardAuthScreenType.toQueryString(): String {
    // This when is used as an expression, so a new subtype will not compile until it gets a branch
    // here. IdEntification and Validation turn "&amp;" in backUrl back into "&" before encoding,
    // so "a?x=1&amp;y=2" becomes "a%3Fx%3D1%26y%3D2" rather than carrying "%26amp%3B".
    return when (this) {
        is CreditCardAuthScreenType.Tanking -> {
            "tourokuKbn=${tankingInfo.tourokuKbn}" +
                    "&merchantId=${tankingInfo.merchantId}" +
                    "&senddate=${tankingInfo.sendDate}" +
                    "&sendtime=${tankingInfo.sendTime}" +
                    "&pan=${this.cardNumber}" +
                    "&expiryDate=${this.validExpiryDate}" +
                    "&cardKbn=${tankingInfo.cardKbn}" +
                    "&backUrl=${URLEncoder.encode(tankingInfo.backUrl, "UTF-8")}" +
                    "&resultUrl=" +
                    "&optionalAreaName1=${tankingInfo.optionalAreaName1}" +
                    "&optionalAreaValue1=${URLEncoder.encode(this.cardholderName, "UTF-8")}" +
                    "&shopID=${tankingInfo.shopId}" +
                    "&msgDigest=${tankingInfo.msgDigest}"
        }
        is CreditCardAuthScreenType.IdEntification -> {
            "tourokuKbn=${idEntification.tourokuKbn}" +
                    "&merchantId=${idEntification.merchantId}" +
                    "&accountToken=${idEntification.accountToken}" +
                    "&expiryDate=${idEntification.expiryDate}" +
                    "&orderNum=${idEntification.orderNum}" +
                    "&amount=${idEntification.amount}" +
                    "&taxAndDeliCharge=${idEntification.taxAndDeliCharge}" +
                    "&shopID=${idEntification.shopID}" +
                    "&backUrl=${URLEncoder.encode(idEntification.backUrl.replace("&amp;", "&"), "UTF-8")}" +
                    "&authenticationInd=${idEntification.authenticationInd}" +
                    "&threeDSReqAuthMethod=${idEntification.threeDSReqAuthMethod}" +
                    "&threeDSReqAuthTimestamp=${idEntification.threeDSReqAuthTimestamp}" +
                    "&challengeInd=${idEntification.challengeInd}" +
                    "&chAccDate=${idEntification.chAccDate}" +
                    "&chAccPwChange=${idEntification.chAccPwChange}" +
                    "&chAccPwChangeInd=${idEntification.chAccPwChangeInd}" +
                    "&billAddrPostCode=${idEntification.billAddrPostCode}" +
                    "&email=${idEntification.email}" +
                    "&homePhoneCc=${idEntification.homePhoneCc}" +
                    "&homePhoneSubscriber=${idEntification.homePhoneSubscriber}" +
                    "&messageCategory=${idEntification.messageCategory}" +
                    "&cardholderName=${URLEncoder.encode(idEntification.cardholderName, "UTF-8")}" +
                    "&msgDigest=${idEntification.msgDigest}"
        }
        is CreditCardAuthScreenType.Validation -> {
            "tourokuKbn=${validationInfo.tourokuKbn}" +
                    "&merchantId=${validationInfo.merchantId}" +
                    "&amount=${validationInfo.amount}" +
                    "&backUrl=${URLEncoder.encode(validationInfo.backUrl.replace("&amp;", "&"), "UTF-8")}" +
                    "&orderNum=${validationInfo.orderNum}" +
                    "&cardPassword=${validationInfo.cardPassword}" +
                    "&optionalAreaName1=${validationInfo.optionalAreaName1}" +
                    "&optionalAreaValue1=${URLEncoder.encode(validationInfo.optionalAreaValue1, "UTF-8")}" +
                    "&msgDigest=${validationInfo.msgDigest}"
        }
    }
}
