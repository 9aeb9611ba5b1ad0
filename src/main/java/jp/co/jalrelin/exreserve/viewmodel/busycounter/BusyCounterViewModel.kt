package jp.co.jalrelin.exreserve.viewmodel.busycounter

import java.io.Serializable
import java.util.Date

/**
 * ビジーカウンターのViewModelです。
 *
 * @param count カウント
 * @param busy 混雑フラグ
 * @param dateList 日付リスト
 *
 */
class BusyCounterViewModel(
    val count: Int,
    val busy: Boolean,
    val dateList: List<Date>
) : Serializable
