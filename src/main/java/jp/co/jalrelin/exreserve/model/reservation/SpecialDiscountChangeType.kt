/*
 * Maps each special change type to its single-character string code.
 */
package jp.co.jalrelin.exreserve.model.reservation

/**
 * 特定変更種別
 */
enum class SpecialDiscountChangeType(val code: String) {
    Normal("0"),
    TakeOver("1"),
    Seats("2"),
    Train("3");
}
