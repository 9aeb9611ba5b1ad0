package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 登録IC乗車券情報 (RSWP270A110)
 */
data class RideIcHistoryInfo(
    // 注意メッセージ (message id)
    val warningMessage: String? = null,
    // 登録IC乗車券リスト
    val rideIcHistoryList: List<RideIcHistoryList>? = null
) : Serializable {

    data class RideIcHistoryList(
        // 名称
        val historyName: String? = null,
        // IC乗車券番号 (IDi)
        val idi: String? = null
    ) : Serializable
}
