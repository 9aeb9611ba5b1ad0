/*
 * A request failure: a network error, or an HTTP status code.
 */
package jp.co.jalrelin.exreserve.api

import java.io.Serializable

sealed class ApiError : Serializable {
    object NetworkError : ApiError()
    data class HttpError(val statusCode: Int) : ApiError()
}
