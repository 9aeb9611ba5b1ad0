/*
 * Turns the numeric pre-order kind into a night or advance entry, each holding a title and a
 * description string resource.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import jp.co.jalrelin.exreserve.R

enum class PreOrderType(
    val titleRes: Int,
    val descriptionRes: Int
) {
    NIGHT(
        titleRes = R.string.preorder_list_type_night,
        descriptionRes = R.string.reserve_list_after_hours
    ),
    ADVANCE(
        titleRes = R.string.preorder_list_type_advance,
        descriptionRes = R.string.reserve_list_in_advance
    );

    companion object {

        /**
         * Only 0 and 1 are accepted, and any other value throws IllegalArgumentException with no
         * message.
         */
        fun fromValue(value: Int): PreOrderType =
            when (value) {
                0 -> NIGHT
                1 -> ADVANCE
                else -> throw IllegalArgumentException()
            }
    }
}
