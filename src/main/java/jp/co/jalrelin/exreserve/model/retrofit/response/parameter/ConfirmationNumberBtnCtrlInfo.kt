package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 確認番号ボタン制御情報 (P20_0): how the confirmation number is sent and which ways to have it
 * sent again are shown. Flags are 1 (on) or 0 (off).
 */
data class ConfirmationNumberBtnCtrlInfo(
    // 確認番号通知方法 (0: mail, 1: SMS, 2: IVR; null: unavailable)
    val confirmNumberNoticeType: Int? = null,
    // 再送ボタン: メール, SMS, 音声 (IVR)
    val mailBtnDispFlg: Int? = null,
    val smsBtnDispFlg: Int? = null,
    val ivrBtnDispFlg: Int? = null,
    // 電話番号の表示
    val telNumDispFlg: Int? = null
) : Serializable
