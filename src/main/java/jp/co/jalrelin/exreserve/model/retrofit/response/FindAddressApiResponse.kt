package jp.co.jalrelin.exreserve.model.retrofit.response

import java.io.Serializable

/**
 * APIレスポンス: 郵便番号からの住所検索 (plain JSON; keys are the field names)
 *
 * @param prefecture 都道府県名
 * @param city 市区町村
 * @param town 町域
 * @param street 丁目・番地
 */
class FindAddressApiResponse(
    val prefecture: String? = null,
    val city: String? = null,
    val town: String? = null,
    val street: String? = null
) : Serializable
