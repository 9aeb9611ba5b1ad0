package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * 列車一覧で選択中の設備(荷物)種別の列挙型
 *
 * The codes are those of SelectEquipmentType.
 */
enum class EquipmentType(
    val code: String,       // API通信用コード
    val iconResId: Int?     // 自由席のみの場合に表示するアイコン(なしの場合はnull)
) {
    /** 指定なし */
    UNSPECIFIED(SelectEquipmentType.SELECT_UNSPECIFIED.code, null),
    /** 特大荷物スペースつき座席 */
    LARGE_LUGGAGE_SPACE(SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE.code, R.drawable.icon_baggage_sheet),
    /** 特大荷物コーナーつき座席 */
    LARGE_LUGGAGE_CORNER(SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER.code, R.drawable.icon_baggage_sheet);

    companion object {
        /**
         * Null and codes of other equipment give UNSPECIFIED.
         */
        fun fromCode(code: String?): EquipmentType = values().find { it.code == code } ?: UNSPECIFIED
    }
}
