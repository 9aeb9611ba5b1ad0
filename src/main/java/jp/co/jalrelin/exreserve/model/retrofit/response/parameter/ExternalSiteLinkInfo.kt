package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 外部サイト連携機能制御情報 (P21_0)
 */
data class ExternalSiteLinkInfo(
    // 連携先URL
    val linkUrl: String = "",
    // 連携先へ送るフォーム (url-encoded)
    val postData: String? = null
) : Serializable
