package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 照会結果 (Y02_0): the train list pages (RSWP200A103/A107, RSWP240A203/A207) and the transfer
 * searches shown on the confirm page.
 */
data class InquireTransactionResult(
    // 検索結果: one entry per itinerary (one to three trains)
    val searchList: List<SearchList>? = null,
    // 該当列車なし
    val noTrainsFlg: Int? = null,
    val noTrainsMessage: String? = null,
    // お知らせ (message id)
    val message: String? = null,
    // 予約可能
    val reservableFlg: Int? = null,
    // 前の列車・次の列車がある
    val previousTrainsFlg: Int? = null,
    val nextTrainsFlg: Int? = null,
    // 検索条件: 乗車日, 人数, 往復
    val goDate: String? = null,
    val adultNum: Int = 0,
    val childNum: Int = 0,
    val roundTripFlg: Int? = null,
    // 2列車目の選択 (乗継)
    val secondFlowFlg: Int? = null
) : Serializable {

    data class SearchList(
        // 割引あり
        val discountFlg: Int? = null,
        // 乗継案内 (message id)
        val transferGuideMessage: String? = null,
        // 選択可
        val selectableFlg: Int? = null,
        val trainList: List<TrainDetail>? = null
    ) : Serializable
}
