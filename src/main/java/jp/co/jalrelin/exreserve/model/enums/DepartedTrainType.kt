package jp.co.jalrelin.exreserve.model.enums

/**
 * 列車の出発状態の列挙型
 */
enum class DepartedTrainType(val code: Int?) {
    /** 出発前 */
    BEFORE(0),
    /** 出発後 */
    AFTER(1);

    companion object {
        fun of(code: Int?): DepartedTrainType {
            // Null and unknown codes fall back to BEFORE, so a missing value reads as not yet
            // departed.
            return values().find { it.code == code } ?: BEFORE
        }
    }
}
