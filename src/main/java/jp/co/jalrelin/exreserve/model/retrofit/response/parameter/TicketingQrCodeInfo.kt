package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 発券用QRコード情報 (RSWP230A105)
 */
data class TicketingQrCodeInfo(
    // QRコード画像URL
    val ticketingQrCodeUrl: String = "",
    // 受付番号
    val acceptCode: String = "",
    // 受付番号有効期限 yyyy/MM/dd
    val acceptCodeLimit: String = "",
    // 発行日時 yyyy/MM/dd HH:mm
    val hakkouDateAndTime: String = "",
    val comUserId: String = "",
    val comUserIdWest: String = ""
) : Serializable
