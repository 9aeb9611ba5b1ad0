package jp.co.jalrelin.exreserve.api.exreserve

import jp.co.jalrelin.exreserve.model.ApiResult
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse

/**
 * 予約サーバ (ClientServiceSp) の API クライアント
 *
 * Calls are synchronous; the navigator runs them inside its Observable.
 */
interface ExReserveApiClient {

    /**
     * Sets the origin of the reservation server (e.g. https://express.example) and applies it at
     * once.
     */
    fun setApiToken(baseUrl: String)

    /**
     * Sets the origin to use after the next reset.
     */
    fun updateBaseUrl(baseUrl: String?)

    /**
     * Sets the host number to use after the next reset, for calls that bring no API number.
     */
    fun updateHostNumber(hostNumber: String?)

    /**
     * Applies the origin and host number set by updateBaseUrl and updateHostNumber.
     */
    fun reset()

    /**
     * Posts the request to {origin}/RSV_P[/p{apiNumber}]/ClientServiceSp/v7 and parses the answer
     * page into the response class that belongs to the request class. A body that holds no
     * readable JSON gives a Success carrying null.
     */
    fun execute(apiNumber: String?, request: ApiRequestBase): ApiResult<ApiResponseBase>

    /**
     * 郵便番号から住所を検索する; null when the lookup fails.
     */
    fun findAddress(postCode: String): FindAddressApiResponse?
}
