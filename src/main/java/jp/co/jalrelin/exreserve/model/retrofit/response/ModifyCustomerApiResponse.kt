/*
 * Holds the member information change reply, parsed by Gson from coded keys into read-only
 * properties that default to null. Most entries are nested blocks. P05_0, P06_0 and P07_0,
 * however, are plain strings mapped straight onto String properties. The class implements
 * ICookieInfoResponse, exposing Y22_0 like the authentication responses, and adds the P16_0 and
 * P22_0 blocks. No setters exist, so the values stay as parsed.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerMail
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ConfirmationNumberBtnCtrlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Customer
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CustomerInfoChangeControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UserInfoInputValidationInfo

/**
 * APIレスポンス: 会員情報変更
 *
 * @param customer: (P01_0) 会員情報
 * @param customerMail: (P11_0) 会員メールアドレス関連情報
 * @param comExtension: (P03_0) 共通返却情報０
 * @param menuInformation: (P08_0) 会員お客様メニュー情報
 * @param customerFirstName: (P05_0) 会員姓
 * @param customerLastName: (P06_0) 会員名
 * @param customerEmailConfirm: (P07_0) 確認用メールアドレス
 * @param secureAuthenticationParameter: (P16_0) セキュア認証パラメータ情報
 * @param customerInfoChangeControl: (P17_0) 会員情報変更制御情報
 * @param confirmationNumberBtnCtrl: (P20_0) 確認番号ボタン制御情報
 * @param cookieInfo: (Y22_0) Cookie情報
 * @param userInfoInputValidation: (P22_0) 会員情報入力チェック情報
 */
class ModifyCustomerApiResponse(
    @SerializedName("P01_0")
    private val customer: Customer? = null,

    @SerializedName("P11_0")
    private val customerMail: ComCustomerMail? = null,

    @SerializedName("P03_0")
    private val comExtension: ComExtension? = null,

    @SerializedName("P08_0")
    private val menuInformation: MenuInformation? = null,

    @SerializedName("P05_0")
    private val customerFirstName: String? = null,

    @SerializedName("P06_0")
    private val customerLastName: String? = null,

    @SerializedName("P07_0")
    private val customerEmailConfirm: String? = null,

    @SerializedName("P16_0")
    private val secureAuthenticationParameter: SecureAuthenticationParameterInfo? = null,

    @SerializedName("P17_0")
    private val customerInfoChangeControl: CustomerInfoChangeControlInfo? = null,

    @SerializedName("P20_0")
    private val confirmationNumberBtnCtrl: ConfirmationNumberBtnCtrlInfo? = null,

    @SerializedName("Y22_0")
    private val cookieInfo: CookieInfo? = null,

    @SerializedName("P22_0")
    private val userInfoInputValidation: UserInfoInputValidationInfo? = null,
) : ApiResponseBase(), ICookieInfoResponse, Serializable {
    /**
     * Lets cookie handling written against ICookieInfoResponse read this reply's Y22_0 block. It
     * returns null when the block is absent.
     */
    override fun getCookieInfo(): CookieInfo? {
        return cookieInfo
    }

    fun getConfirmationNumberBtnCtrl(): ConfirmationNumberBtnCtrlInfo? {
        return confirmationNumberBtnCtrl
    }

    fun getCustomerMail(): ComCustomerMail? {
        return customerMail
    }

    fun getComExtension(): ComExtension? {
        return comExtension
    }

    fun getCustomer(): Customer? {
        return customer
    }

    fun getCustomerInfoChangeControl(): CustomerInfoChangeControlInfo? {
        return customerInfoChangeControl
    }

    /**
     * Returns the raw P06_0 string, not a nested object. It is null when the key is missing.
     */
    fun getCustomerLastName(): String? {
        return customerLastName
    }

    fun getMenuInformation(): MenuInformation? {
        return menuInformation
    }

    /**
     * Returns the raw P05_0 string. Pair it with getCustomerLastName, which reads P06_0.
     */
    fun getCustomerFirstName(): String? {
        return customerFirstName
    }

    /**
     * Returns the P16_0 block. Its type is referenced without an import, so it is resolved from
     * this file's own package.
     */
    fun getSecureAuthenticationParameter(): SecureAuthenticationParameterInfo? {
        return secureAuthenticationParameter
    }

    /**
     * Returns the P07_0 string as sent. The class performs no comparison with the address in
     * P11_0.
     */
    fun getCustomerEmailConfirm(): String? {
        return customerEmailConfirm
    }

    /**
     * Returns the P22_0 input check block. It is null when the reply omits it.
     */
    fun getUserInfoInputValidation(): UserInfoInputValidationInfo? {
        return userInfoInputValidation
    }
}
