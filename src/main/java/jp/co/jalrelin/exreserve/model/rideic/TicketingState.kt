/*
 * Pairs each ticket state with the exact Japanese label the server sends and a string resource for
 * display. fromLabel needs an exact text match, so "出場済*" and "出場済" are different states. An
 * unknown label throws IllegalArgumentException and does not fall back to a default.
 */
package jp.co.jalrelin.exreserve.model.rideic

import jp.co.jalrelin.exreserve.R

enum class TicketingState(val label: String, val labelResource: Int) {
    UNUSED("未使用", R.string.un_used),
    RECEIVED("受取済", R.string.received),
    USED("出場済", R.string.exited),
    USED_ASTER("出場済*", R.string.exited_aster),
    USED_DOUBLE_ASTER("出場済**", R.string.exited_double_aster),
    REFUNDED("払戻済", R.string.refunded),
    IN_USE("入場済", R.string.entered),
    IN_USE_ASTER("入場済*", R.string.entered_aster);

    companion object {
        fun fromLabel(type: String): TicketingState {
            // Scans the values in declaration order and returns the first one whose label matches.
            values().forEach { state ->
                if(state.label == type) {
                    return state
                }
            }
            throw IllegalArgumentException("Unknown Ticketing State :{$type} ")
        }
    }
}
