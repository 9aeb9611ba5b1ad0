package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 予約一覧情報 (RSWP230A102)
 */
data class YuugakuTicketInformation(
    // 取得日時
    val recordTime: String = "",
    // 予約リスト
    val reservedInfoList: List<ReservedInfoList>? = null
) : Serializable {

    /**
     * One reservation. Stations are StationCode codes, dates yyyyMMdd, times HHmm ("" for none).
     */
    data class ReservedInfoList(
        // 予約番号
        val reservedNoS: String = "",
        // 予約状態 (未使用, 使用済, 使用中, 一部使用済, 払戻済)
        val icStatusS: String = "",
        // 往復の対の予約番号
        val pairedReservedNoS: String = "",
        // 乗車日
        val goDateS: String = "",
        // 受取方法 (0: 未指定, 1: IC, 3: 切符)
        val sendResultFlg: Int? = null,
        // 往復フラグ
        val travelFlg: Int? = null,
        // 特別割引乗継変更フラグ
        val specialDiscountTransferChangeFlg: Int? = null,
        // 遅延フラグ
        val delayFlg: Int? = null,
        // 確定状態
        val reservedPeriod: Int? = null,
        // 列車数 (1..3)
        val goNumberOfTrain: Int = 1,
        val goDepSt1S: String = "",
        val goArvSt1S: String = "",
        val goDepTime1S: String = "",
        val goArvTime1S: String = "",
        val goDepSt2S: String = "",
        val goArvSt2S: String = "",
        val goDepTime2S: String = "",
        val goArvTime2S: String = "",
        val goDepSt3S: String = "",
        val goArvSt3S: String = "",
        val go3rdDepTime: String = "",
        val go3rdArvTime: String = "",
        val depAttentionDispFlg1: Int? = null,
        val arvAttentionDispFlg1: Int? = null,
        val depAttentionDispFlg2: Int? = null,
        val arvAttentionDispFlg2: Int? = null,
        val depAttentionDispFlg3: Int? = null,
        val arvAttentionDispFlg3: Int? = null,
        val go1stPredictionDepTime: String = "",
        val go1stPredictionArvTime: String = "",
        val go1stUndecideDepTime: String = "",
        val go1stDelayFlg: Int? = null,
        val go2ndPredictionDepTime: String = "",
        val go2ndPredictionArvTime: String = "",
        val go2ndUndecideDepTime: String = "",
        val go2ndDelayFlg: Int? = null,
        val go3rdPredictionDepTime: String = "",
        val go3rdPredictionArvTime: String = "",
        val go3rdUndecideDepTime: String = "",
        val go3rdDelayFlg: Int? = null,
        val departedFlg1: Int? = null,
        val departedFlg2: Int? = null,
        val departedFlg3: Int? = null,
        val suspendedFlg1: Int? = null,
        val suspendedFlg2: Int? = null,
        val suspendedFlg3: Int? = null,
        // 会員ID
        val userId: String = ""
    ) : Serializable
}
