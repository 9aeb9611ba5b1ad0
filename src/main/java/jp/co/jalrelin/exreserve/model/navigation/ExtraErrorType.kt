package jp.co.jalrelin.exreserve.model.navigation

/**
 * The error the dashboard shows on opening, after a flow ended on the menu with one of these
 * errors.
 */
enum class ExtraErrorType {
    NONE,
    // クレジットカード有効期限切れ
    CREDIT_CARD_EXPIRED,
    // 予約件数上限
    RESERVATION_LIMIT
}
