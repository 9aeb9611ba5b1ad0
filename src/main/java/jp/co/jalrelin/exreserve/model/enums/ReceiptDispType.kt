/*
 * Maps an integer receipt target flag to a receipt display kind, and only HIDDEN (code 0) counts
 * as not visible.
 */
package jp.co.jalrelin.exreserve.model.enums

/**
 * 領収書対象フラグの列挙型
 */
enum class ReceiptDispType(val code: Int) {

    HIDDEN(0),
    RECEIPT_PURCHASE(1),
    RECEIPT_REFUND_FEE(2),
    REFUND_STATEMENT(3);

    val isVisible: Boolean
        get() = this != HIDDEN

    companion object {
        /**
         * Any code outside 0..3 throws IllegalArgumentException instead of falling back to a
         * default.
         */
        fun valueBy(code: Int): ReceiptDispType {
            return ReceiptDispType.values().find { it.code == code }
                ?: throw IllegalArgumentException("unknown webReceiptTargetFlg : $code")
        }
    }
}
