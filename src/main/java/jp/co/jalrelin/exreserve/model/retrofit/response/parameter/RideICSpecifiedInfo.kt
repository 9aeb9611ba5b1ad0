package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 登録IC乗車券指定情報 ("rideICSpecifiedInfo"): the ride IC pages (RSWP270A101 specify, A102 confirm,
 * A103 guidance, A104 complete). Flags are 1 (on) or 0 (off); messages are message ids.
 */
data class RideICSpecifiedInfo(
    // 0: 入力, 1: 確認, 2: 完了, 3: エラー
    val statusFlg: Int = 0,
    // 指定できる
    val enabledFlg: Int? = null,
    val message: String? = null,
    // 指定の区分 (DesignationType code) of the complete page
    val designationType: Int = 0,
    // 個札 (one per passenger and train)
    val kosatsuInfoList: List<KosatsuInfo>? = null
) : Serializable {

    data class KosatsuInfo(
        // 発券状態 (TicketingState label), 座席, 連結席, 利用者区分, 操作区分 (OperationType code), 強調表示
        val kosatsuIssueFlg: String = "",
        val seatCode: String = "",
        val jointFlg: Int? = null,
        val userType: Int = 0,
        val operationType: Int = 0,
        val highlightFlg: Int? = null,
        // 指定できるIC乗車券
        val rideICSpecifiedList: List<RideICSpecifiedList> = emptyList()
    ) : Serializable {

        data class RideICSpecifiedList(
            // ICカード区分 (ICCardCategory code), 選択中, 名称, IDi
            val icCardDispFlg: Int = 0,
            val icCardSelectedFlg: Int? = null,
            val historyName: String = "",
            val iDi: String = ""
        ) : Serializable
    }
}
