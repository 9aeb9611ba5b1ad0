package jp.co.jalrelin.exreserve.model.reservation

enum class EquipmentAdditionalInfo {
    NONE,
    OFFICE_SEAT,
    LARGE_LUGGAGE;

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
    }
}
