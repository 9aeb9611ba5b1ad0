package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 共通返却情報０ (P03_0)
 */
data class ComExtension(
    // EXサービス西 利用フラグ
    val comUserWestFlg: Int? = null,
    // EXサービス西 会員ID
    val comUserIdWest: String? = null
) : Serializable
