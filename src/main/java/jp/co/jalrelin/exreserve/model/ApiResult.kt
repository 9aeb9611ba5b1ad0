package jp.co.jalrelin.exreserve.model

import jp.co.jalrelin.exreserve.api.ApiError

/**
 * @brief api結果.
 *
 */
sealed class ApiResult<T>
{
    /**
     * @brief 成功.
     */
    data class Success<T>(val value: T): ApiResult<T>()

    /**
     * @brief 失敗.
     */
    data class Failure<T>(val error: ApiError): ApiResult<T>()
}
