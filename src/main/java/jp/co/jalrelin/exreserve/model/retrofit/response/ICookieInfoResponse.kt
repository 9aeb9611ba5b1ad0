package jp.co.jalrelin.exreserve.model.retrofit.response

import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo

/**
 * A response that carries the risk-based authentication cookie (Y22_0).
 */
interface ICookieInfoResponse {
    fun getCookieInfo(): CookieInfo?
}
