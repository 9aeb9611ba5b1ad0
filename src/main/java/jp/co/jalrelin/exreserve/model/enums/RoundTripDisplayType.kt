/*
 * Holds whether a round-trip control is hidden, shown enabled, or shown but disabled, decoded from
 * a nullable integer.
 */
package jp.co.jalrelin.exreserve.model.enums

/**
 * 往路復路表示種別の列挙型。
 */
enum class RoundTripDisplayType(val displayValue: Int?) {
    GONE(0),        // 非表示。
    ENABLED(1),     // 有効。
    DISABLED(2);    // 無効。

    /** 表示するかどうか。 */
    val isVisible: Boolean
        get() = this != GONE

    /** 有効かどうか。 */
    val isEnabled: Boolean
        get() = this == ENABLED

    companion object {
        /**
         * コードから値を取得する。
         */
        fun valueBy(intValue: Int?): RoundTripDisplayType {
            // Null or any code other than 0, 1 or 2 falls back to GONE, because no entry holds a
            // null displayValue.
            return values().firstOrNull { it.displayValue == intValue } ?: GONE
        }
    }
}
