package jp.co.jalrelin.exreserve.model.refund

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * @brief 一部払戻の座席選択の見出し(列車ごと).
 *
 * @property trainNumber 何本目の列車か (1 to 3)
 * @property departure 乗車駅
 * @property arrival 降車駅
 * @property equipmentCode 設備
 * @property carNumber 号車
 */
class RefundPartStationInfo(
    val trainNumber: Int,
    val departure: StationCode,
    val arrival: StationCode,
    val equipmentCode: EquipmentCode,
    val carNumber: String
) : Serializable {

    /** 注記があるか. The work-space and luggage-space seats carry a note. */
    fun hasAnnotation(): Boolean = when (equipmentCode) {
        EquipmentCode.GREEN_OFFICE,
        EquipmentCode.NORMAL_OFFICE,
        EquipmentCode.GREEN_LUGGAGE_SPACE,
        EquipmentCode.NORMAL_LUGGAGE_SPACE -> true
        else -> false
    }
}
