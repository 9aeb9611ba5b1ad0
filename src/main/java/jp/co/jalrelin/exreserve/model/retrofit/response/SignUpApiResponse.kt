package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AgreementInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerMail
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ConfirmationNumberBtnCtrlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Counter
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Customer
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CustomerInfoChangeControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MailUnknown
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UserInfoInputValidationInfo

/**
 * APIレスポンス: 加入処理 (会員登録・パスワードリマインダー)
 *
 * The blocks use the keys of AuthApiResponse and ModifyCustomerApiResponse; P05_0 to P07_0 carry
 * the card-authentication values as in ModifyCustomerApiResponse. Every block is null when absent.
 *
 * @param menuInformation (P08_0) 会員お客様メニュー情報
 * @param comExtension (P03_0) 共通返却情報０
 * @param customer (P01_0) 会員情報
 * @param customerMail (P11_0) 会員メールアドレス関連情報
 * @param mailUnknown (P09_0) メール必須項目未入力関連情報
 * @param counter (N01_0) カウンター
 * @param agreement (P19_0) 会員規約同意関連情報
 * @param confirmationNumberBtnCtrl (P20_0) 確認番号ボタン制御情報
 * @param authIdentifier (P05_0) カード認証ID
 * @param authSecret (P06_0) カード認証キー
 * @param authReturnUrl (P07_0) カード認証戻り先URL
 * @param secureAuthenticationParameter (P16_0) セキュア認証パラメータ情報
 * @param customerInfoChangeControl (P17_0) 会員情報変更制御情報
 * @param userInfoInputValidation (P22_0) 会員情報入力チェック情報
 * @param cookieInfo (Y22_0) Cookie情報
 */
class SignUpApiResponse(
    @SerializedName("P08_0") val menuInformation: MenuInformation? = null,
    @SerializedName("P03_0") val comExtension: ComExtension? = null,
    @SerializedName("P01_0") val customer: Customer? = null,
    @SerializedName("P11_0") val customerMail: ComCustomerMail? = null,
    @SerializedName("P09_0") val mailUnknown: MailUnknown? = null,
    @SerializedName("N01_0") val counter: Counter? = null,
    @SerializedName("P19_0") val agreement: AgreementInfo? = null,
    @SerializedName("P20_0") val confirmationNumberBtnCtrl: ConfirmationNumberBtnCtrlInfo? = null,
    @SerializedName("P05_0") val authIdentifier: String? = null,
    @SerializedName("P06_0") val authSecret: String? = null,
    @SerializedName("P07_0") val authReturnUrl: String? = null,
    @SerializedName("P16_0") val secureAuthenticationParameter: SecureAuthenticationParameterInfo? = null,
    @SerializedName("P17_0") val customerInfoChangeControl: CustomerInfoChangeControlInfo? = null,
    @SerializedName("P22_0") val userInfoInputValidation: UserInfoInputValidationInfo? = null,
    @SerializedName("Y22_0") private val cookieInfo: CookieInfo? = null
) : ApiResponseBase(), ICookieInfoResponse, Serializable {

    override fun getCookieInfo(): CookieInfo? = cookieInfo
}
