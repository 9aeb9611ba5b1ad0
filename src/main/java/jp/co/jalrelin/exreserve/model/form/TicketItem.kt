/*
 * Holds one ticket choice with its price, availability, seat type, display flags and per-train
 * details.
 */
package jp.co.jalrelin.exreserve.model.form

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability

/** 乗車券情報を保持するクラス */
data class TicketItem(
    /**
     * 内部値
     */
    val value: String,
    /**
     *　チケット額面
     */
    val price: Int,
    /**
     *　乗車券の利用可否
     */
    val availability: TicketAvailability,
    /** 通常 or グリーン */
    val type: SeatType,
    /** 注釈表記されるべきか否か */
    val isAnnotated: Boolean,
    /** 表示するか否か */
    val isShowItem: Boolean,
    /** 金額を表示するか */
    val isShowPrice: Boolean,

    val trains: List<TicketTrainItem>,

    /** グリーンのグレードダウンか */
    val isGradeDown: Boolean,
) : Serializable {

    /**
     * Only NOT_AVAILABLE and FULL make the ticket unavailable; every other availability counts as
     * available.
     */
    val isAvailable: Boolean
        get() = when (availability) {
            TicketAvailability.NOT_AVAILABLE,
            TicketAvailability.FULL -> false
            else -> true
        }
}
