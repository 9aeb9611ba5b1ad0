package jp.co.jalrelin.exreserve.model.enums

/**
 * 列車検索画面のタブの列挙型
 *
 * Tabs are shown in declaration order, and the custom tabs must follow the other search tabs.
 */
enum class PageItem {
    /** 時刻から検索 */
    TIME,
    /** 列車名から検索 */
    NUMBER,
    /** 自由席 */
    NON_RESERVE,
    /** 保存した検索条件1 */
    CUSTOM1,
    /** 保存した検索条件2 */
    CUSTOM2,
    /** 保存した検索条件の一覧 */
    PULLDOWN
}
