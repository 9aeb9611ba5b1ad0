package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * エラー画面のボタン種別の列挙型
 */
enum class ErrorButtonType(
    val titleResId: Int // ボタンの文言
) {
    /** 前の画面へ戻る */
    BACK(R.string.error_button_back),
    /** トップへ戻る */
    MENU(R.string.to_top),
    /** ログイン画面へ戻る */
    BACK_TO_LOGIN(R.string.error_button_back_to_login);
}
