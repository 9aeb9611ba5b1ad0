package jp.co.jalrelin.exreserve.model.enums

/**
 * 応答ページの種別の列挙型
 */
enum class PageType {
    /** 通常ページ */
    NORMAL,
    /** ログインページ */
    LOGIN,
    /** ダミーページ */
    DUMMY,
    /** アラート */
    ALERT_ERROR,
    /** アラート(カード入力不正) */
    ALERT_CARD_INPUT_INVALID,
    /** 失敗 */
    FAILED_ERROR,
    /** 失敗(カード入力不正) */
    FAILED_CARD_INPUT_INVALID,
    /** クレジットカード有効期限切れ */
    CREDIT_CARD_EXPIRED,
    /** クレジットカードのローマ字氏名未登録 */
    CREDIT_CARD_ROMAN_NAME_UNREGISTERED,
    /** 予約件数上限 */
    MAXIMUM_RESERVED_COUNT,
    /** 発売停止中の列車 */
    TRAINS_CURRENTLY_SUSPENDED_FOR_SALE,
    /** Sorry */
    SORRY_ERROR,
    /** 回復不能 */
    UNRECOVERABLE_ERROR,
    /** 会員規約未同意 */
    UN_AGREE_MEMBERSHIP,
    /** 会員規約未同意(海外) */
    UN_AGREE_FOREIGN_MEMBER,
    /** EX-IC規約未同意 */
    UN_AGREE_EXIC_ERROR,
    /** スマートEXでのログイン再試行 */
    RETRY_SMART_EX_LOGIN
}
