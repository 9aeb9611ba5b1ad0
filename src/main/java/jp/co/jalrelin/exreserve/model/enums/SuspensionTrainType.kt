/*
 * Decodes an operation info flag, treating null or any code other than 1 as IN_SERVICE.
 */
package jp.co.jalrelin.exreserve.model.enums

/**
 * 運行情報フラグの列挙型。
 */
enum class SuspensionTrainType(val code: Int?) {
    IN_SERVICE(0),
    MAY_BE_SUSPENDED(1);

    companion object {
        fun valueBy(code: Int?): SuspensionTrainType {
            return values().find { it.code == code } ?: IN_SERVICE
        }
    }
}
