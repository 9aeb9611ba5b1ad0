/*
 * Gson fills this from the authentication reply. Each constructor parameter is a private property
 * keyed by a code such as P08_0 or Y22_0. Every parameter defaults to null, which gives Kotlin a
 * no-argument constructor, and any block absent from the JSON stays null. Readers reach each block
 * through a getter. Only comExtension and menuInformation are vars with setters, so only those two
 * can be replaced after parsing. The class is open; ExternalIdAuthApiResponse extends it,
 * inheriting these blocks and adding its own. ICookieInfoResponse is satisfied by getCookieInfo,
 * which here returns the same Y22_0 value as getCookie.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AdControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AgreementInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerIdInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerMail
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ConfirmationNumberBtnCtrlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Counter
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Customer
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CustomerInfoChangeControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ExternalSiteLinkInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MailUnknown
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.PushNotificationHistoryInfo

/**
 * APIレスポンス: 認証
 *
 * @param menuInformation (P08_0) 会員お客様メニュー情報
 * @param comExtension (P03_0) 共通返却情報０
 * @param customerIdInformation (P04_0) 会員ID情報
 * @param mailUnknown (P09_0) メール必須項目未入力関連情報
 * @param counter (N01_0) カウンター
 * @param customerMail (P11_0) 会員メールアドレス関連情報
 * @param customerInfoChangeControl (P17_0) 会員情報変更制御情報
 * @param adControl (P18_0) 広告制御情報
 * @param customer (P01_0) 会員情報
 * @param agreement (P19_0) 会員規約同意関連情報
 * @param confirmationNumberBtnCtrl (P20_0) 確認番号ボタン制御情報
 * @param cookieInfo (Y22_0) Cookie情報
 * @param pushNotificationHistory (Y26_0) プッシュ通知履歴
 * @param externalSiteLink (P21_0) 外部サイト連携機能制御情報
 */
open class AuthApiResponse(
    @SerializedName("P08_0")
    private var menuInformation: MenuInformation? = null,

    @SerializedName("P03_0")
    private var comExtension: ComExtension? = null,

    @SerializedName("P04_0")
    private val customerIdInformation: ComCustomerIdInformation? = null,

    @SerializedName("P09_0")
    private val mailUnknown: MailUnknown? = null,

    @SerializedName("N01_0")
    private val counter: Counter? = null,

    @SerializedName("P11_0")
    private val customerMail: ComCustomerMail? = null,

    @SerializedName("P17_0")
    private val customerInfoChangeControl: CustomerInfoChangeControlInfo? = null,

    @SerializedName("P18_0")
    private val adControl: AdControlInfo? = null,

    @SerializedName("P01_0")
    private val customer: Customer? = null,

    @SerializedName("P19_0")
    private val agreement: AgreementInfo? = null,

    @SerializedName("P20_0")
    private val confirmationNumberBtnCtrl: ConfirmationNumberBtnCtrlInfo? = null,

    @SerializedName("Y22_0")
    private val cookieInfo: CookieInfo? = null,

    @SerializedName("Y26_0")
    private val pushNotificationHistory: PushNotificationHistoryInfo? = null,

    @SerializedName("P21_0")
    private val externalSiteLink: ExternalSiteLinkInfo? = null,

) : ApiResponseBase(), ICookieInfoResponse, Serializable {

    /**
     * Returns the P08_0 block, which may be null. It can also be replaced afterwards through
     * setMenuInformation.
     */
    fun getMenuInformation(): MenuInformation? {
        return menuInformation
    }

    fun getComExtension(): ComExtension? {
        return comExtension
    }

    /**
     * Returns P04_0. Null when the reply carries no member ID block.
     */
    fun getCustomerIdInformation(): ComCustomerIdInformation? {
        return customerIdInformation
    }

    fun getMailUnknown(): MailUnknown? {
        return mailUnknown
    }

    fun getCounter(): Counter? {
        return counter
    }

    fun getCustomerMail(): ComCustomerMail? {
        return customerMail
    }

    fun getCustomerInfoChangeControl(): CustomerInfoChangeControlInfo? {
        return customerInfoChangeControl
    }

    fun getAdControl(): AdControlInfo? {
        return adControl
    }

    /**
     * Returns the P01_0 member block as parsed. No setter exists, so it keeps its parsed value for
     * the object's lifetime.
     */
    fun getCustomer(): Customer? {
        return customer
    }

    /**
     * Lets code that holds only ICookieInfoResponse read the Y22_0 block.
     * ExternalIdAuthApiResponse overrides this method to go through getCookie.
     */
    override fun getCookieInfo(): CookieInfo? {
        return cookieInfo
    }

    /**
     * A non-overriding path to the same private cookieInfo field. Subclasses call it because they
     * cannot see that field directly.
     */
    fun getCookie(): CookieInfo? {
        return cookieInfo
    }

    fun getAgreement(): AgreementInfo? {
        return agreement
    }

    fun getConfirmationNumberBtnCtrl(): ConfirmationNumberBtnCtrlInfo? {
        return confirmationNumberBtnCtrl
    }

    fun getPushNotificationHistory(): PushNotificationHistoryInfo? {
        return pushNotificationHistory
    }

    /**
     * Replaces the P03_0 block after parsing; this is why comExtension is declared var while most
     * blocks are val.
     */
    fun setComExtension(comExtension: ComExtension?) {
        this.comExtension = comExtension
    }

    /**
     * Replaces the P08_0 block after parsing. A later getMenuInformation call returns the new
     * value.
     */
    fun setMenuInformation(menuInformation: MenuInformation?) {
        this.menuInformation = menuInformation
    }

    /**
     * Returns P21_0. Null when the reply has no external-site block.
     */
    fun getExternalSiteLink(): ExternalSiteLinkInfo? {
        return externalSiteLink
    }
}
