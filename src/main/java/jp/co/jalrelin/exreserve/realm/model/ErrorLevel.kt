package jp.co.jalrelin.exreserve.realm.model

/**
 * How a stored message is shown, decided by which of its blocks hold text (MessageDefine.errorLevel).
 */
enum class ErrorLevel {
    /** No block has text. */
    LEVEL_UNDEFINED,

    /** Only block1 has text. */
    LEVEL_ALERT,

    /** block2 has text, block3 does not. */
    LEVEL_ERROR_1,

    /** block3 has text. */
    LEVEL_ERROR_2
}
