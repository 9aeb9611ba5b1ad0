package jp.co.jalrelin.exreserve.model.reservation

import jp.co.jalrelin.exreserve.R

/**
 * The code is the numeric code the car label carries after the smoking word (NONE has none);
 * labelResId is the label appended to the car type, or null when none is shown.
 */
enum class EquipmentAdditionalInfo(val code: String, val labelResId: Int?) {
    NONE("", null),
    OFFICE_SEAT("1", R.string.equipment_additional_office_seat),
    LARGE_LUGGAGE("2", R.string.equipment_type_large_luggage_space),
    S_WORK_SEAT("3", R.string.equipment_type_s_work_seat),
    S_WORK_P_SEAT("4", R.string.equipment_type_s_work_p_seat),
    FAMILY_VEHICLE_SEAT("5", R.string.equipment_type_family_vehicle);

    /** 設備のラベルを表示するか */
    fun isLabelShown(): Boolean = labelResId != null

    /** 車両選択で表示するアイコン(なしの場合はnull) */
    val iconResId: Int?
        get() = if (this == LARGE_LUGGAGE) R.drawable.icon_baggage_sheet else null

    companion object {
        /**
         * Null and any code other than 1 or 2 map to NONE instead of failing.
         */
        fun fromCode(code: Int?): EquipmentAdditionalInfo =
            when (code) {
                1 -> OFFICE_SEAT
                2 -> LARGE_LUGGAGE
                else -> NONE
            }

        /**
         * A code read from a car label. Unknown codes map to NONE.
         */
        fun fromCode(code: String?): EquipmentAdditionalInfo =
            values().firstOrNull { it != NONE && it.code == code } ?: NONE
    }
}
