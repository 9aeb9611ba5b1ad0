package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * Cookie情報 (Y22_0): the risk-based authentication cookie the app stores and sends back at the
 * next login.
 */
data class CookieInfo(
    // Cookie値
    val cookieData: String? = null,
    // セッションCookie値
    val cookieDataLimit: String? = null
) : Serializable
