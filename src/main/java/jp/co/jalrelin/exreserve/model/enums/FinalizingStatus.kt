package jp.co.jalrelin.exreserve.model.enums

/**
 * 予約の確定状態(期間)の列挙型
 */
enum class FinalizingStatus(val code: Int) {
    /** 長期 */
    LONG_TERM(1),
    /** 中期・短期(時間外) */
    MIDDLE_TERM_OR_SHORT_TERM_AFTER_HOURS(2),
    /** 列車確定 */
    TRAIN_ASSIGNMENT(3),
    /** 座席確定 */
    SEAT_ASSIGNMENT(4);

    companion object {
        /**
         * Null and unknown codes give null.
         */
        fun fromCode(code: Int?): FinalizingStatus? = values().find { it.code == code }
    }
}
