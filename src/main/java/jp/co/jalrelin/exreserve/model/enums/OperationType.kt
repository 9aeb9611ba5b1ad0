package jp.co.jalrelin.exreserve.model.enums

/**
 * 購入・変更履歴の操作種別の列挙型
 */
enum class OperationType(val code: Int) {
    /** 購入 */
    PURCHASE(1),
    /** 変更 */
    CHANGE(2),
    /** 払戻 */
    REFUND(3);

    companion object {
        /**
         * Null and unknown codes give null.
         */
        fun fromCode(code: Int?): OperationType? = values().find { it.code == code }
    }
}
