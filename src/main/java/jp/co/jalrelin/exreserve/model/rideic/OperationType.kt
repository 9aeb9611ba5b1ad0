/*
 * Turns the operation code into input allowed, read-only or inactive. Any code outside 0–2 counts
 * as inactive.
 */
package jp.co.jalrelin.exreserve.model.rideic

/*操作種別コード*/
enum class OperationType {
    INPUT_ALLOWED, READ_ONLY, INACTIVE
    ;

    companion object {
        fun fromCode(value: Int): OperationType {
            return when(value) {
                0    -> INPUT_ALLOWED
                1    -> READ_ONLY
                2    -> INACTIVE
                else -> INACTIVE
            }
        }
    }
}
