package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 重複チェック結果 (Y07_0): the reservation conflict page (RSWP200A813, RSWP240A813) and the
 * non-reserved seat confirm page (RSWP200A808, RSWP240A808).
 */
data class DuplexCheckResult(
    // メッセージ (message id)
    val message: String? = null,
    // 重複している予約の列車
    val trainList: List<TrainDetail>? = null
) : Serializable
