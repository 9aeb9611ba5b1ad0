package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 利用履歴照会結果表示情報 (P14_0): the change requests of the change history list (RSWP360A104).
 */
data class UsageHistoryInfo(
    val historyList: List<Usage>? = null
) : Serializable {

    data class Usage(
        val reservedNumber: String = "",
        // 利用日 yyyyMMdd, 通番, 登録日 yyyyMMdd, 登録時刻 HHmm
        val usedDate: String = "",
        val sequenceNumber: Int? = null,
        val registerDate: String = "",
        val registerTime: String = ""
    ) : Serializable
}
