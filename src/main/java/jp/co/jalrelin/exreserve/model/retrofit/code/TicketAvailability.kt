package jp.co.jalrelin.exreserve.model.retrofit.code

/**
 * 空席状況: the code the server sends for a train or a ticket.
 */
enum class TicketAvailability(val code: String) {
    // 空席あり
    AVAILABLE("1"),
    // 残りわずか
    FEW("2"),
    // 満席
    FULL("3"),
    // 自由席のみ
    ONLY_NON_RESERVED_SEATS("4"),
    // 発売なし
    NOT_AVAILABLE("0");

    companion object {
        /**
         * A null or unknown code gives null.
         */
        fun fromCode(code: String?): TicketAvailability? = values().firstOrNull { it.code == code }
    }
}
