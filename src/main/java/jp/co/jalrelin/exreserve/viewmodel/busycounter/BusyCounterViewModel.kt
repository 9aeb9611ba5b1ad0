package jp.co.jalrelin.exreserve.viewmodel.busycounter

import java.io.Serializable
import java.util.Date

/**
 * ビジーカウンターのViewModelです。
 *
 * @param count カウント
 * @param isBusy 混雑フラグ
 * @param dates 日付リスト
 *
 */
class BusyCounterViewModel(
    val count: Int,
    val isBusy: Boolean,
    val dates: List<Date>
) : Serializable
