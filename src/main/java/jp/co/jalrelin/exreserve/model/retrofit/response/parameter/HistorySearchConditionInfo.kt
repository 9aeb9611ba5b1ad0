package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 履歴照会条件表示情報 (P12_0): the period and the paging of the history pages (RSWP360A103,
 * A104, A206). Dates yyyyMMdd; messages are message ids.
 */
data class HistorySearchConditionInfo(
    val startDate: String? = null,
    val endDate: String? = null,
    val filteredFlg: Int? = null,
    val sortedFlg: Int? = null,
    val expandedFlg: Int? = null,
    val headerMessage: String? = null,
    val footerMessage: String? = null,
    // ページ: 現在, 全体, 前, 次 (0 when none), ステップ数と位置
    val currentPage: Int = 1,
    val pageCount: Int = 1,
    val previousPage: Int = 0,
    val nextPage: Int = 0,
    val stepCount: Int = 0,
    val stepIndex: Int = 0
) : Serializable
