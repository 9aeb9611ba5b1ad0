/*
 * Holds the push notification history: a count and a list that defaults to empty rather than null.
 * pushHistCnt is a separate value and is not computed from the list.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * プッシュ通知履歴 (Y26_0)
 */
data class PushNotificationHistoryInfo(
    // プッシュ履歴数
    val pushHistCnt: Int = 0,
    // プッシュ履歴リスト
    val pushHistList: List<PushNotificationHistoryList> = emptyList()
) : Serializable {

    /**
     * One notice covers up to three trains. Each train has a delay/cancel flag, a train name code
     * that defaults to empty, and a nullable train number.
     */
    data class PushNotificationHistoryList(
        // 通知日時 (yyyyMMddHHmm)
        val pushDate: String = "",
        // タイトル (message id)
        val pushTitle: String? = null,
        // 予約番号
        val reservedNum: String = "",
        // 1列車目 遅延・運休フラグ, 列車名コード, 列車番号
        val firstDelayCancelFlg: String? = null,
        val firstDelayCancelTrainCode: String = "",
        val firstDelayCancelTrainNum: String? = null,
        val secondDelayCancelFlg: String? = null,
        val secondDelayCancelTrainCode: String = "",
        val secondDelayCancelTrainNum: String? = null,
        val thirdDelayCancelFlg: String? = null,
        val thirdDelayCancelTrainCode: String = "",
        val thirdDelayCancelTrainNum: String? = null
    ) : Serializable
}
