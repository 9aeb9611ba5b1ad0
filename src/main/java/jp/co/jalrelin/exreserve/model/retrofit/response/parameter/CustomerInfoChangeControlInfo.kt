package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 会員情報変更制御情報 (P17_0): what the user information form shows and allows. Flags are 1 (on) or
 * 0 (off).
 */
data class CustomerInfoChangeControlInfo(
    // 項目の表示, メール欄の表示, SMSの利用
    val visibleFlg: Int? = null,
    val mailSectionFlg: Int? = null,
    val smsFlg: Int? = null,
    // 電話番号の登録が必要
    val phoneNumberRequiredFlg: Int? = null,
    // 確認番号の再送: メール, 音声 (IVR)
    val mailBtnDispFlg: Int? = null,
    val ivrBtnDispFlg: Int? = null,
    // 確認番号の通知方法 (ConfirmNumberNoticeType codes): 現在と選択肢
    val confirmNumberNoticeType: Int? = null,
    val confirmNumberNoticeTypeList: List<Int>? = null,
    // メール不達, 変更中, 確認済み, SMS確認済み
    val mailBouncedFlg: Int? = null,
    val editingFlg: Int? = null,
    val verifiedFlg: Int? = null,
    val smsVerifiedFlg: Int? = null,
    // カード登録済み, 発行済み, EXカードあり, 登録手続き中, IC登録済み, 運賃の案内, 確認済み
    val cardRegisteredFlg: Int? = null,
    val cardIssuedFlg: Int? = null,
    val exCardPresentFlg: Int? = null,
    val cardRegistrationPendingFlg: Int? = null,
    val icCardRegisteredFlg: Int? = null,
    val fareNoticeFlg: Int? = null,
    val confirmedFlg: Int? = null,
    // アクセスコード, カード表示名
    val accessCode: String? = null,
    val cardLabel: String? = null,
    // 案内 (message id), 連携解除の案内 (message id)
    val message: String? = null,
    val disconnectMessage: String? = null
) : Serializable
