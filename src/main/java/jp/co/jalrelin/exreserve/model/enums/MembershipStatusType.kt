package jp.co.jalrelin.exreserve.model.enums

/**
 * 会員ステータスの列挙型
 *
 * A member in normal standing has no status, so fromValue gives null for codes not listed.
 */
enum class MembershipStatusType(val code: Int) {
    /** 退会済み */
    CANCELED(1),
    /** 休会 */
    LEFT(2),
    /** 退会受付中 */
    ACCEPTING_TO_LEAVE(3);

    companion object {
        fun fromValue(code: Int?): MembershipStatusType? = values().find { it.code == code }
    }
}
