/*
 * Extends AuthApiResponse with the N02_0 authentication-result block. One parsed object therefore
 * carries every inherited block plus this one.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AuthResultInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CookieInfo

/**
 * APIレスポンス: 外部ID認証
 *
 * @param authResult (N02_0) 認証結果
 */
class ExternalIdAuthApiResponse(
    @SerializedName("N02_0")
    private val authResult: AuthResultInfo? = null,
) : AuthApiResponse(), ICookieInfoResponse, Serializable {
    fun getAuthResult(): AuthResultInfo? {
        return authResult
    }

    /**
     * Delegates to getCookie, because the parent's cookieInfo is private. It yields the parent's
     * Y22_0 value.
     */
    override fun getCookieInfo(): CookieInfo? {
        return getCookie()
    }
}
