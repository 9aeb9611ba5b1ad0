package jp.co.jalrelin.exreserve.model.navigation

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase

/**
 * Pairs a page type with its response, which may be null. pageId is null when the response
 * is missing.
 */
class ParsedPage(pageType: PageType, response: ApiResponseBase?) : Serializable {

    val pageType: PageType = pageType
    val response: ApiResponseBase? = response

    val pageId: String?
        get() = response?.pageId
}
