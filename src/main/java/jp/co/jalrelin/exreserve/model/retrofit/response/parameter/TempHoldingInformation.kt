package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 仮押さえ情報 ("tempHoldingInformation"): the temporary holding page (RSWP200A100, RSWP240A100).
 */
data class TempHoldingInformation(
    // 往路, 復路 (none for a one-way trip)
    val forward: Itinerary? = null,
    val backward: Itinerary? = null,
    // 復路を予約するボタン, 次へボタン
    val backwardReserveBtnFlg: Int? = null,
    val nextBtnFlg: Int? = null
) : Serializable {

    data class Itinerary(
        // 乗車日 yyyyMMdd
        val goDate: String = "",
        val adultNum: Int = 0,
        val childNum: Int = 0,
        // 仮押さえ中 (1) / 確定済み (0)
        val temporaryFlg: Int? = null,
        // 列車と座席
        val reservedInfo: TotalInformation.ReservedInfoList = TotalInformation.ReservedInfoList()
    ) : Serializable
}
