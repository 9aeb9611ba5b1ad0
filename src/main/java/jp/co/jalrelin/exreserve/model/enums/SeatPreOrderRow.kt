/*
 * Maps seat row codes to enum values and their label string resources.
 */
package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

enum class SeatPreOrderRow(val code: String, val labelResId: Int) {
    SEAT_A("A", R.string.preorder_seat_row_reserved_seat_a),
    SEAT_B("B", R.string.preorder_seat_row_reserved_seat_b),
    SEAT_C("C", R.string.preorder_seat_row_reserved_seat_c),
    SEAT_D("D", R.string.preorder_seat_row_reserved_seat_d),
    SEAT_E("E", R.string.preorder_seat_row_reserved_seat_e),

    NON_SPECIFIED("", R.string.unspecified),
    NON_RESERVED("", R.string.preorder_seat_row_non_reserved),
    ;

    companion object {
        fun fromCode(code: String?): SeatPreOrderRow {
            // Null, unknown and empty codes all give NON_SPECIFIED, which is declared before
            // NON_RESERVED and also has an empty code, so fromCode never returns NON_RESERVED.
            return values().firstOrNull { it.code == code } ?: NON_SPECIFIED
        }
    }
}
