package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ConfirmationNumberBtnCtrlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ExternalSiteLinkInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RefundInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReservedDetailInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideICSpecifiedInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideIcHistoryInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideQrCodeInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TicketingQrCodeInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.YuugakuTicketInformation

/**
 * APIレスポンス: 予約変更・予約一覧・払戻・登録IC乗車券
 *
 * Extends NewReserveApiResponse: the change pages (RSWP240) carry the blocks of the new
 * reservation pages. The blocks of its own go under their property names, except P20_0.
 *
 * @param confirmationNumberBtnCtrl (P20_0) 確認番号ボタン制御情報
 * @param yuugakuTicketInformation 予約一覧情報
 * @param reservedDetailInformation 予約詳細情報
 * @param refundInformation 払戻情報
 * @param rideIcHistoryInfo 登録IC乗車券情報
 * @param rideICSpecifiedInfo 登録IC乗車券指定情報
 * @param ticketingQrCodeInfo 発券用QRコード情報
 * @param rideQrCodeInfo 乗車票QRコード情報
 * @param externalSiteLink (P21_0) 外部サイト連携機能制御情報 (the links of a reservation detail)
 */
class ModifyReserveApiResponse(
    @SerializedName("P20_0") private val confirmationNumberBtnCtrl: ConfirmationNumberBtnCtrlInfo? = null,
    val yuugakuTicketInformation: YuugakuTicketInformation? = null,
    val reservedDetailInformation: ReservedDetailInformation? = null,
    val refundInformation: RefundInformation? = null,
    val rideIcHistoryInfo: RideIcHistoryInfo? = null,
    val rideICSpecifiedInfo: RideICSpecifiedInfo? = null,
    val ticketingQrCodeInfo: TicketingQrCodeInfo? = null,
    val rideQrCodeInfo: RideQrCodeInfo? = null,
    @SerializedName("P21_0") private val externalSiteLink: ExternalSiteLinkInfo? = null
) : NewReserveApiResponse(), Serializable {

    fun getConfirmationNumberBtnCtrl(): ConfirmationNumberBtnCtrlInfo? = confirmationNumberBtnCtrl

    fun getExternalSiteLink(): ExternalSiteLinkInfo? = externalSiteLink
}
