/*
 * Wraps the list of date options with lookups by request value.
 */
package jp.co.jalrelin.exreserve.model.form

import java.io.Serializable

/** 日付選択肢リスト用記録クラス */
data class DateItemList(
    val value: List<DateItem>,
) : Serializable {

    /** dateValue指定でリストから検索 */
    fun findByDateValue(dateValue: String): DateItem? {
        // Returns the first item whose requestValue matches, or null when none does.
        value.forEach {
            if (it.requestValue == dateValue) {
                return it
            }
        }
        return null
    }

    /** 指定した日付の項目が選択可能か(該当なしはfalse) */
    fun isSelectable(s: String?): Boolean = value.find { item -> item.requestValue == s }?.isSelectable ?: false
}
