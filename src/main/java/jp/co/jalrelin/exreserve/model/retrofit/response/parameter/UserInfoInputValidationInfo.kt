package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 会員情報入力チェック情報 (P22_0): the input error of the user information form.
 */
data class UserInfoInputValidationInfo(
    // 誤りのある項目, メッセージ (message id)
    val errorItem: String? = null,
    val errorMessage: String? = null
) : Serializable
