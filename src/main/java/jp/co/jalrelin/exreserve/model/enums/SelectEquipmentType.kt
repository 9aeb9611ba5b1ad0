/*
 * Lists the seat equipment a search can ask for. Each entry has an API code, a title, an optional
 * icon and an optional seat-map legend. Only the two large-luggage entries have a legend, and only
 * the three wheelchair entries have an icon. EquipmentType reuses the codes of the first three
 * entries, so those codes must stay in step with it.
 */
package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * 検索時に選択する座席設備の列挙型
 */
enum class SelectEquipmentType(
    val code: String,       // API通信用コード
    val titleResId: Int,    // 表示名
    val iconResId: Int?,    // アイコン(なしの場合はnull)
    val labelResId: Int? = null // 座席表の凡例(なしの場合はnull)
) {
    /** 指定なし */
    SELECT_UNSPECIFIED("0", R.string.equipment_type_unspecified, null),
    /** 特大荷物スペースつき座席 */
    SELECT_LARGE_LUGGAGE_SPACE("1", R.string.equipment_type_large_luggage_space, null, R.string.seat_legend_large_luggage_space),
    /** 特大荷物コーナーつき座席 */
    SELECT_LARGE_LUGGAGE_CORNER("2", R.string.equipment_type_large_luggage_corner, null, R.string.seat_legend_large_luggage_corner),
    /** S Work車両 */
    SELECT_S_WORK_SEAT("3", R.string.equipment_type_s_work_seat, null),
    /** S Work Pシート */
    SELECT_S_WORK_P_SEAT("4", R.string.equipment_type_s_work_p_seat, null),
    /** ファミリー車両 */
    SELECT_FAMILY_VEHICLE("5", R.string.equipment_type_family_vehicle, null),
    /** 車いす対応座席 */
    SELECT_WHEELCHAIR_ACCESSIBLE("6", R.string.equipment_type_wheelchair_accessible, R.drawable.icon_wheelchair),
    /** 車いす対応座席(介助者) */
    SELECT_WHEELCHAIR_ATTENDANT("7", R.string.equipment_type_wheelchair_attendant, R.drawable.icon_wheelchair),
    /** 車いすスペース(乗換なし) */
    SELECT_WHEELCHAIR_SPACE_NO_TRANSFER("8", R.string.equipment_type_wheelchair_space_no_transfer, R.drawable.icon_wheelchair);

    /**
     * The lookup matches exact strings: "6" gives SELECT_WHEELCHAIR_ACCESSIBLE, while "06", "9" or
     * null give SELECT_UNSPECIFIED.
     */
    companion object {
        /**
         * Null and unknown codes give SELECT_UNSPECIFIED.
         */
        fun fromCode(code: String?): SelectEquipmentType =
            values().find { it.code == code } ?: SELECT_UNSPECIFIED
    }
}
