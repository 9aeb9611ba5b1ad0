package jp.co.jalrelin.exreserve.model.reservation

/**
 * @brief 列車情報の遅延表示の種類.
 */
enum class ReserveDelayViewType {
    /** 通常 */
    NORMAL,
    /** 遅延(白背景) */
    DELAY_WHITE,
    /** 遅延(オレンジ背景) */
    DELAY_ORANGE,
    /** 保留中のメッセージ表示 */
    ON_HOLD_MESSAGE
}
