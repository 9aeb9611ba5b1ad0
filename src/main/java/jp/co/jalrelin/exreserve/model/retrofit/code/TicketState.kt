/*
 * Maps the Japanese ticket status labels that the API sends to enum entries, each paired with a
 * string resource for display; fromLabel needs an exact label match.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import jp.co.jalrelin.exreserve.R

enum class TicketState(
    val label: String,
    val labelRes: Int
) {
    UN_USED("未使用", R.string.un_used),
    USED("使用済", R.string.used),
    IN_USE("使用中", R.string.in_use),
    PARTLY_USED("一部使用済", R.string.partly_used),
    REFUNDED("払戻済", R.string.refunded);

    companion object {

        /**
         * Example: "使用中" gives IN_USE, while any text that matches no label throws
         * IllegalArgumentException.
         */
        fun fromLabel(stateName: String): TicketState {
            return TicketState.values().firstOrNull{ it.label == stateName }
                ?: throw IllegalArgumentException("Unknown Ticket State :{$stateName} ")
        }
    }
}
