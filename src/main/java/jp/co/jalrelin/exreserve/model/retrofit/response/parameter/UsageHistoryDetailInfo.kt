package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 利用履歴明細表示情報 (P15_0): one change request (RSWP360A105).
 */
data class UsageHistoryDetailInfo(
    val reservationNumber: String = "",
    // 操作区分 (OperationType code)
    val operationType: Int = 0,
    // 乗車日 yyyyMMdd, 乗車駅・降車駅 (StationCode), 駅名
    val travelDate: String = "",
    val departureStation: String? = null,
    val arrivalStation: String? = null,
    val startStation: String? = null,
    val endStation: String? = null,
    val productCode: String? = null,
    val note: String? = null,
    val adultNum: Int = 0,
    val childNum: Int = 0,
    // 金額, 差額, 合計 (null when not shown)
    val price: Int? = null,
    val altPrice: Int? = null,
    val totalPrice: Int? = null,
    // メッセージ (message id)
    val message: String? = null,
    // 乗車した列車
    val legList: List<TotalInformation.ReservedInfoList.Leg>? = null
) : Serializable
