package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 乗車票QRコード情報 ("rideQrCodeInfo"): the ride QR page (RSWP230A106). One QR code per passenger.
 */
data class RideQrCodeInfo(
    // 乗車日 yyyyMMdd, 列車名コード, 列車番号, 乗車駅, 降車駅 (StationCode codes and names)
    val goDate: String? = null,
    val trainCode: String = "",
    val trainNumber: String = "",
    val fromStationCode: String = "",
    val toStationCode: String = "",
    val boardingStation: String = "",
    val arrivalStation: String = "",
    // 座席 (表示用)
    val seatNumber: String = "",
    // 確認番号不達救済 (message ids)
    val reliefTitle: String? = null,
    val reliefMessage: String? = null,
    val qrList: List<Qr>? = null
) : Serializable {

    data class Qr(
        val qrCodeUrl: String = "",
        val ticketNo: String = "",
        val passengerName: String = "",
        val seatClass: String = "",
        val validity: String = "",
        val seatInfo: String = "",
        val altSeatFormatFlg: Int? = null,
        // 発券状態 (未使用, 使用済, …)
        val kosatsuIssueFlg: String = "",
        val childFlg: Int? = null,
        val otherFlg: Int? = null,
        val displayValue: String = ""
    ) : Serializable
}
