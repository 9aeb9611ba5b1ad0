package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.rideic.TicketingState

/**
 * @brief 乗車票QRの1枚分の情報.
 *
 * @property qrCodeUrl QRコード画像のURL
 * @property seatInfo 座席コード
 * @property isAltSeatFormat 座席を別の形式(その他付き)で表示するか
 * @property isChild 小児か
 */
class RideQrInfo(
    val qrCodeUrl: String,
    private val ticketNo: String,
    private val passengerName: String,
    private val seatClass: String,
    private val validity: String,
    val seatInfo: String,
    val isAltSeatFormat: Boolean,
    kosatsuIssueFlg: String,
    val isChild: Boolean,
    private val other: Boolean,
    private val displayValue: String
) : Serializable {

    /** 改札・発券状態. The flag holds the state's label. */
    internal val kosatsuIssueStatus: TicketingState = TicketingState.fromLabel(kosatsuIssueFlg)

    fun getTicketNo() = ticketNo
    fun getPassengerName() = passengerName
    fun getSeatClass() = seatClass
    fun getValidity() = validity
    fun getDisplayValue() = displayValue

    /** 他の券と合わせた表示か */
    fun hasOther() = other
}
