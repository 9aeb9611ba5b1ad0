package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 満席警告情報 (Y08_0): the no-vacancy page.
 */
data class FreeSeatWarning(
    // タイトル (message id)
    val funcTitle: String? = null,
    // 満席メッセージ (message id)
    val fullMessage1: String? = null,
    // 自由席ボタン表示フラグ
    val freeSeatBtnFlg: Int? = null,
    // 列車変更ボタン表示フラグ
    val changeTrainBtnFlg: Int? = null,
    // 座席未指定券ボタン表示フラグ
    val seatTicketBtnFlg: Int? = null,
    // 取消ボタン表示フラグ
    val cancelBtnFlg: Int? = null
) : Serializable
