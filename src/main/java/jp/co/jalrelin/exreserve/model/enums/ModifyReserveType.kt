package jp.co.jalrelin.exreserve.model.enums

/**
 * 予約の変更種別の列挙型
 */
enum class ModifyReserveType {
    /** 変更 */
    CHANGE,
    /** 払戻 */
    REFUND
}
