package jp.co.jalrelin.exreserve.model.retrofit.code

/**
 * 座席の列位置 (A-E); AISLE stands for a position without a seat.
 */
enum class SeatColumnPosition(val code: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D"),
    E("E"),
    AISLE("");

    companion object {
        /**
         * An unknown letter gives AISLE.
         */
        fun fromCode(code: String?): SeatColumnPosition = values().firstOrNull { it.code == code } ?: AISLE
    }
}
