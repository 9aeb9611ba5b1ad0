package jp.co.jalrelin.exreserve.extension

/**
 * サーバのフラグ値を真偽値にする. Null and 0 are false; any other value, such as 1 or a point
 * amount, is true.
 */
fun Int?.toFlagBoolean(): Boolean = this != null && this != 0

/**
 * 正の数か. Null, 0 and negative values are false.
 */
fun Int?.isPositive(): Boolean = this != null && this > 0

/**
 * 旅客区分が小児か. 0 is adult and 1 is child.
 */
fun Int?.isChildType(): Boolean = this == 1
