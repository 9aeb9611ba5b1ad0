package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * カウンター (N01_0): the busy-counter page data.
 */
data class Counter(
    // 待ち時間 (minutes)
    val waitingTime: Int = 0,
    // 1ヶ月先予約表示フラグ
    val oneMonthReserveDispFlg: Int = 0,
    // 予約可能日 (comma-separated yyyyMMdd)
    val availableDate: String = ""
) : Serializable
