package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

/**
 * @brief 予約の流れ(片道・往復の往路・復路)の状態.
 *
 * @property ticketType 予約中の乗車券の種類
 * @property isChangeFlow 予約変更の流れか
 */
class ReserveFlowState(
    var ticketType: ReserveTicketType = ReserveTicketType.ONEWAY,
    var isChangeFlow: Boolean = false
) : Serializable {

    /** 往復の復路を予約中か */
    val isReturn: Boolean
        get() = ticketType == ReserveTicketType.ROUND_TRIP_BACKWARD

    /** 往復を予約中か */
    val isRoundTrip: Boolean
        get() = ticketType != ReserveTicketType.ONEWAY

    /** 往路の予約に続いて復路を予約している途中か */
    val isActive: Boolean
        get() = isReturn

    /** 予約の流れの種類 */
    fun flowType(): ReserveTicketType = ticketType
}
