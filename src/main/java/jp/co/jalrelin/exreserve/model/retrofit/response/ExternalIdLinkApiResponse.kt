/*
 * Holds the reply to the link authentication step of external-ID login, parsed by Gson from coded
 * keys. It reuses many of AuthApiResponse's keys (P08_0, P03_0, P01_0, P11_0, P17_0, P19_0, P20_0,
 * Y22_0) and adds P23_0. It also has the N02_0 result that ExternalIdAuthApiResponse carries. It
 * extends ApiResponseBase directly, so it is not an AuthApiResponse and cannot be passed where one
 * is expected. Every property defaults to null, giving a no-argument constructor, and blocks
 * missing from the JSON stay null. Only getters are exposed.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AgreementInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AuthResultInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerMail
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ConfirmationNumberBtnCtrlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Customer
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CustomerInfoChangeControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ExternalServiceInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation

/**
 * APIレスポンス: 外部IDログインにおける連携認証
 *
 * @param menuInformation (P08_0) 会員お客様メニュー情報
 * @param comExtension (P03_0) 共通返却情報０
 * @param customer (P01_0) 会員情報
 * @param customerMail (P11_0) 会員メールアドレス関連情報
 * @param customerInfoChangeControl (P17_0) 会員情報変更制御情報
 * @param agreement (P19_0) 会員規約同意関連情報
 * @param cookieInfo (Y22_0) Cookie情報
 * @param confirmationNumberBtnCtrl (P20_0) 確認番号ボタン制御情報
 * @param externalServiceInfo (P23_0) 共有会員情報
 * @param authResult (N02_0) 認証結果
 */
class ExternalIdLinkApiResponse(
    @SerializedName("P08_0")
    private var menuInformation: MenuInformation? = null,

    @SerializedName("P03_0")
    private var comExtension: ComExtension? = null,

    @SerializedName("P01_0")
    private val customer: Customer? = null,

    @SerializedName("P11_0")
    private val customerMail: ComCustomerMail? = null,

    @SerializedName("P17_0")
    private val customerInfoChangeControl: CustomerInfoChangeControlInfo? = null,

    @SerializedName("P19_0")
    private val agreement: AgreementInfo? = null,

    @SerializedName("Y22_0")
    private val cookieInfo: CookieInfo? = null,

    @SerializedName("P20_0")
    private val confirmationNumberBtnCtrl: ConfirmationNumberBtnCtrlInfo? = null,

    @SerializedName("P23_0")
    private val externalServiceInfo: ExternalServiceInfo? = null,

    @SerializedName("N02_0")
    private val authResult: AuthResultInfo? = null,

    ) : ApiResponseBase(), ICookieInfoResponse, Serializable {

    fun getMenuInformation(): MenuInformation? {
        return menuInformation
    }

    fun getComExtension(): ComExtension? {
        return comExtension
    }

    fun getCustomer(): Customer? {
        return customer
    }

    fun getCustomerMail(): ComCustomerMail? {
        return customerMail
    }

    fun getCustomerInfoChangeControl(): CustomerInfoChangeControlInfo? {
        return customerInfoChangeControl
    }

    fun getAgreement(): AgreementInfo? {
        return agreement
    }

    /**
     * Implements ICookieInfoResponse directly from this class's own Y22_0 field. That lets cookie
     * handling written against the interface treat it like the other responses.
     */
    override fun getCookieInfo(): CookieInfo? {
        return cookieInfo
    }

    fun getConfirmationNumberBtnCtrl(): ConfirmationNumberBtnCtrlInfo? {
        return confirmationNumberBtnCtrl
    }

    /**
     * Returns the P23_0 block, which only this response type carries among those shown here. It is
     * null when absent.
     */
    fun getExternalServiceInfo(): ExternalServiceInfo? {
        return externalServiceInfo
    }

    /**
     * Returns the N02_0 result, the same key ExternalIdAuthApiResponse reads. It is null when the
     * reply omits it.
     */
    fun getAuthResult(): AuthResultInfo? {
        return authResult
    }
}
