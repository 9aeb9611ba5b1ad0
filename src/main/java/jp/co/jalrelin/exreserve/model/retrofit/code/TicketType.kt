/*
 * Converts an integer ticket type code to an enum entry and returns null when the code is null or
 * matches no entry, such as 2.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

enum class TicketType(val code: Int) {

    UNSPECIFIED(0),
    SPECIFIED(1),
    TICKET(3);

    companion object {
        fun fromCode(integer: Int?): TicketType? {
            return values().firstOrNull { integer != null && it.code == integer }
        }
    }
}
