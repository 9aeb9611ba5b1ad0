package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AdvanceRegistrationConfirmInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.DuplexCheckResult
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.FreeSeatWarning
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InputCondition
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InquireTransactionResult
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ProductInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.SeatInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.SpecialDiscountInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TempHoldingInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation

/**
 * APIレスポンス: 新規予約
 *
 * The Y-blocks use the keys of NewPreOrderApiResponse; the blocks no other class names go under
 * their property names. ModifyReserveApiResponse extends this class, so the change pages carry the
 * same blocks. Every block is null when absent.
 *
 * @param comExtension (P03_0) 共通返却情報０
 * @param menuInformation (P08_0) 会員お客様メニュー情報
 * @param secureAuthenticationParameter (P16_0) セキュア認証パラメータ情報
 * @param cookieInfo (Y22_0) Cookie情報
 * @param inputCondition (Y01_0) 検索条件入力情報
 * @param inquireTransactionResult (Y02_0) 照会結果 (列車一覧)
 * @param productInformation (Y05_0) 商品情報
 * @param duplexCheckResult (Y07_0) 重複チェック結果
 * @param fullSeatWarning (Y08_0) 満席警告情報
 * @param advanceRegistrationConfirmInfo (Y15_0) 事前登録情報確認
 * @param seatInformation 座席表
 * @param tempHoldingInformation 仮押さえ情報
 * @param totalInformation 予約内容・料金情報
 * @param specialDiscountInformation 特別割引情報
 */
open class NewReserveApiResponse(
    @SerializedName("P03_0") val comExtension: ComExtension? = null,
    @SerializedName("P08_0") val menuInformation: MenuInformation? = null,
    @SerializedName("P16_0") val secureAuthenticationParameter: SecureAuthenticationParameterInfo? = null,
    @SerializedName("Y22_0") private val cookieInfo: CookieInfo? = null,
    @SerializedName("Y01_0") val inputCondition: InputCondition? = null,
    @SerializedName("Y02_0") val inquireTransactionResult: InquireTransactionResult? = null,
    @SerializedName("Y05_0") val productInformation: ProductInformation? = null,
    @SerializedName("Y07_0") val duplexCheckResult: DuplexCheckResult? = null,
    @SerializedName("Y08_0") val fullSeatWarning: FreeSeatWarning? = null,
    @SerializedName("Y15_0") val advanceRegistrationConfirmInfo: AdvanceRegistrationConfirmInfo? = null,
    val seatInformation: SeatInformation? = null,
    val tempHoldingInformation: TempHoldingInformation? = null,
    val totalInformation: TotalInformation? = null,
    val specialDiscountInformation: SpecialDiscountInformation? = null
) : ApiResponseBase(), ICookieInfoResponse, Serializable {

    override fun getCookieInfo(): CookieInfo? = cookieInfo
}
